// Stand-in for jsonapi2 (JSON:API over Moshi): reads and writes {"data", "included", "meta"} documents.
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.util.Map;

final class DocumentAdapter extends JsonAdapter<Document> {
    private final ResourceAdapterFactory factory;
    private final Moshi moshi;

    DocumentAdapter(ResourceAdapterFactory factory, Moshi moshi) {
        this.factory = factory;
        this.moshi = moshi;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Document fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull();
        }
        ObjectDocument<Resource> document = new ObjectDocument<>();
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "data":
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                    } else if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) {
                        throw new JsonDataException("Only single-resource data is read, at " + reader.getPath());
                    } else {
                        Resource data = readResource(reader);
                        if (data == null) {
                            throw new JsonDataException("Unknown resource type at " + reader.getPath());
                        }
                        document.set(data);
                    }
                    break;
                case "included":
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Resource resource = readResource(reader);
                        if (resource != null) {
                            document.addInclude(resource);
                        }
                    }
                    reader.endArray();
                    break;
                case "meta":
                    document.meta = (Map<String, Object>) moshi.adapter(Object.class).fromJson(reader);
                    break;
                // Top-level errors and links are skipped here, whereas jsonapi2 keeps them on the
                // Document.
                default:
                    reader.skipValue();
            }
        }
        reader.endObject();
        return document;
    }

    /** Reads one resource object with the adapter of its "type"; skips it and returns null if the type is unknown. */
    private Resource readResource(JsonReader reader) throws IOException {
        String type = null;
        JsonReader peek = reader.peekJson();
        peek.beginObject();
        while (peek.hasNext() && type == null) {
            if (peek.nextName().equals("type")) {
                type = peek.nextString();
            } else {
                peek.skipValue();
            }
        }
        Class<? extends Resource> resourceClass = factory.classForType(type);
        if (resourceClass == null) {
            reader.skipValue();
            return null;
        }
        return moshi.adapter(resourceClass).fromJson(reader);
    }

    @Override
    public void toJson(JsonWriter writer, Document value) throws IOException {
        if (value == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writer.name("data");
        Resource data = value.asObjectDocument().get();
        if (data == null) {
            boolean serializeNulls = writer.getSerializeNulls();
            writer.setSerializeNulls(true);
            writer.nullValue();
            writer.setSerializeNulls(serializeNulls);
        } else {
            writeResource(writer, data);
        }
        if (!value.included.isEmpty()) {
            writer.name("included");
            writer.beginArray();
            for (Resource resource : value.included) {
                writeResource(writer, resource);
            }
            writer.endArray();
        }
        if (value.meta != null) {
            writer.name("meta");
            moshi.adapter(Object.class).toJson(writer, value.meta);
        }
        writer.endObject();
    }

    @SuppressWarnings("unchecked")
    private void writeResource(JsonWriter writer, Resource resource) throws IOException {
        ((JsonAdapter<Resource>) moshi.adapter(resource.getClass())).toJson(writer, resource);
    }
}
