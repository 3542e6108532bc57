// Stand-in for jsonapi2 (JSON:API over Moshi): one resource object; fields are "attributes" (Moshi adapters, @Json names), HasOne fields "relationships".
package moe.banana.jsonapi2;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {
    private final Class<T> resourceClass;
    private final Map<String, Field> relationships = new LinkedHashMap<>();
    private final Map<String, Field> attributes = new LinkedHashMap<>();
    private final Map<String, JsonAdapter<Object>> attributeAdapters = new LinkedHashMap<>();

    ResourceAdapter(Class<T> resourceClass, Moshi moshi) {
        this.resourceClass = resourceClass;
        for (Class<?> c = resourceClass; c != Resource.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                String name = jsonName(field);
                // Only fields whose type is exactly HasOne become relationships. jsonapi2 also
                // maps HasMany fields to to-many relationships, but here every other field becomes
                // an attribute.
                if (field.getType() == HasOne.class) {
                    relationships.put(name, field);
                } else {
                    attributes.put(name, field);
                    attributeAdapters.put(name, moshi.adapter(field.getGenericType(), qualifiers(field)));
                }
            }
        }
    }

    /** The @Json name, on the field or, for a Kotlin property, on its synthetic annotations method. */
    private static String jsonName(Field field) {
        Json json = field.getAnnotation(Json.class);
        if (json == null) {
            String name = field.getName();
            String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            for (Method method : field.getDeclaringClass().getDeclaredMethods()) {
                if (method.getName().equals(getter + "$annotations") || method.getName().equals(name + "$annotations")) {
                    json = method.getAnnotation(Json.class);
                }
            }
        }
        return json != null ? json.name() : field.getName();
    }

    private static Set<Annotation> qualifiers(Field field) {
        Set<Annotation> qualifiers = new LinkedHashSet<>();
        for (Annotation annotation : field.getAnnotations()) {
            if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                qualifiers.add(annotation);
            }
        }
        return qualifiers;
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        T resource;
        try {
            java.lang.reflect.Constructor<T> constructor = resourceClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            resource = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + resourceClass, e);
        }
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "id":
                    resource.setId(reader.peek() == JsonReader.Token.NULL ? reader.<String>nextNull() : reader.nextString());
                    break;
                case "attributes":
                    readAttributes(reader, resource);
                    break;
                case "relationships":
                    readRelationships(reader, resource);
                    break;
                // The resource's links and meta are skipped here, while jsonapi2 keeps them on the
                // Resource.
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return resource;
    }

    private void readAttributes(JsonReader reader, T resource) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            Field field = attributes.get(name);
            if (field == null) {
                reader.skipValue();
            } else if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull();
                if (!field.getType().isPrimitive()) {
                    set(field, resource, null);
                }
            } else {
                set(field, resource, attributeAdapters.get(name).fromJson(reader));
            }
        }
        reader.endObject();
    }

    private void readRelationships(JsonReader reader, T resource) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            Field field = relationships.get(reader.nextName());
            if (field == null) {
                reader.skipValue();
                continue;
            }
            ResourceIdentifier linkage = null;
            reader.beginObject();
            while (reader.hasNext()) {
                if (!reader.nextName().equals("data")) {
                    reader.skipValue();
                } else if (reader.peek() == JsonReader.Token.NULL) {
                    reader.nextNull();
                } else if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                    throw new JsonDataException("Expected a to-one linkage at " + reader.getPath());
                } else {
                    linkage = readLinkage(reader);
                }
            }
            reader.endObject();
            set(field, resource, new HasOne<>(linkage));
        }
        reader.endObject();
    }

    private static ResourceIdentifier readLinkage(JsonReader reader) throws IOException {
        String type = null;
        String id = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                type = reader.nextString();
            } else if (name.equals("id")) {
                id = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return new ResourceIdentifier(type, id);
    }

    @Override
    public void toJson(JsonWriter writer, T resource) throws IOException {
        if (resource == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("type").value(resource.getType());
        if (resource.getId() != null) {
            writer.name("id").value(resource.getId());
        }
        writer.name("attributes").beginObject();
        for (Map.Entry<String, Field> attribute : attributes.entrySet()) {
            Object value = get(attribute.getValue(), resource);
            writer.name(attribute.getKey());
            if (value == null) {
                writer.nullValue();
            } else {
                attributeAdapters.get(attribute.getKey()).toJson(writer, value);
            }
        }
        writer.endObject();
        Map<String, HasOne<?>> related = new LinkedHashMap<>();
        for (Map.Entry<String, Field> relationship : relationships.entrySet()) {
            HasOne<?> hasOne = (HasOne<?>) get(relationship.getValue(), resource);
            if (hasOne != null) {
                related.put(relationship.getKey(), hasOne);
            }
        }
        if (!related.isEmpty()) {
            writer.name("relationships").beginObject();
            for (Map.Entry<String, HasOne<?>> relationship : related.entrySet()) {
                writer.name(relationship.getKey()).beginObject().name("data");
                ResourceIdentifier linkage = relationship.getValue().get();
                if (linkage == null) {
                    boolean serializeNulls = writer.getSerializeNulls();
                    writer.setSerializeNulls(true);
                    writer.nullValue();
                    writer.setSerializeNulls(serializeNulls);
                } else {
                    writer.beginObject().name("type").value(linkage.getType()).name("id").value(linkage.getId()).endObject();
                }
                writer.endObject();
            }
            writer.endObject();
        }
        writer.endObject();
    }

    private static Object get(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
