// Stand-in for jsonapi2 (JSON:API over Moshi): the Moshi factory for documents and the registered resource classes.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ResourceAdapterFactory implements JsonAdapter.Factory {
    private final Map<String, Class<? extends Resource>> classesByType;

    private ResourceAdapterFactory(Map<String, Class<? extends Resource>> classesByType) {
        this.classesByType = classesByType;
    }

    public static Builder builder() {
        return new Builder();
    }

    Class<? extends Resource> classForType(String type) {
        return classesByType.get(type);
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        if (!annotations.isEmpty()) {
            return null;
        }
        Class<?> rawType = Types.getRawType(type);
        if (Document.class.isAssignableFrom(rawType)) {
            return new DocumentAdapter(this, moshi);
        }
        if (Resource.class.isAssignableFrom(rawType) && rawType != Resource.class) {
            return new ResourceAdapter<>(rawType.asSubclass(Resource.class), moshi);
        }
        return null;
    }

    public static final class Builder {
        private final Map<String, Class<? extends Resource>> classesByType = new HashMap<>();

        public Builder add(Class<? extends Resource> resourceClass) {
            JsonApi jsonApi = resourceClass.getAnnotation(JsonApi.class);
            if (jsonApi == null) {
                throw new IllegalArgumentException(resourceClass + " has no @JsonApi annotation");
            }
            classesByType.put(jsonApi.type(), resourceClass);
            return this;
        }

        public ResourceAdapterFactory build() {
            return new ResourceAdapterFactory(new HashMap<>(classesByType));
        }
    }
}
