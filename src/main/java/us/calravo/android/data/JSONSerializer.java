package us.calravo.android.data;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.ObjectDocument;
import moe.banana.jsonapi2.Resource;

import us.calravo.android.models.Image;
import us.calravo.android.models.Profile;

/**
 * A class to handle serialization tasks for JSON data. This is a wrapper for a Moshi JsonAdapter.
 */
@Singleton
public class JSONSerializer {
    /**
     * The adapter must handle Document, because every read and write goes through a wrapping
     * ObjectDocument.
     */
    private final JsonAdapter<Document> moshiAdapter;

    @Inject
    public JSONSerializer(JsonAdapter<Document> moshiAdapter) {
        this.moshiAdapter = moshiAdapter;
    }

    /**
     * Deserializes a string of JSON (conforming to the JSONAPI standard) and converts it to a
     * Resource.
     *
     * @param string the string of JSON
     * @param <R>    the type of object the JSON represents (i.e. Profile, Image, etc.)
     * @return the Resource containing the deserialized data
     * @throws IOException thrown when the input String is not a valid JSON string
     */
    public <R extends Resource> R deserialize(String string) throws IOException {
        return processDocument(moshiAdapter.fromJson(string));
    }

    /**
     * Processes the deserialized Document and returns the encapsulated Resource.
     *
     * @param document the Document with the deserialized JSON data.
     * @param <R>      the type of object the document contains
     * @return the Resource deserialized from the Document.
     */
    private <R extends Resource> R processDocument(Document document) {
        // The cast is unchecked, so a mismatch between R and the payload type fails only later, at
        // the caller's use of the result.
        @SuppressWarnings("unchecked")
        R resource = (R) document.asObjectDocument().get();

        // Attach the included image to the profile
        if (resource instanceof Profile) {
            Profile profile = (Profile) resource;
            if (profile.getImageRelationship() != null) {
                // The image is found among the document's included resources. If it is not
                // included, the profile keeps its relationship but no image object.
                Image image = (Image) profile.getDocument().find(profile.getImageRelationship().get());
                if (image != null) {
                    profile.setImage(image);
                    // Documents are cleared from both the image and the root so the returned model
                    // does not keep the parsed document.
                    image.setDocument(null);
                }
            }
        }

        resource.setDocument(null);

        return resource;
    }

    /**
     * Takes a Resource, and serializes it to JSON. The Resource will be serialized as a root object.
     *
     * @param resource the Resource to serialize
     * @return the String containing the serialized JSON data
     */
    public String serialize(Resource resource) {
        // An empty include array means only the root resource goes into the output.
        return serialize(resource, new Resource[]{});
    }

    /**
     * Takes a Resource, and serializes it to a Map object. This is compliant with the JsonAdapter class
     * in Moshi.
     *
     * @param resource the Resource to serialize.
     * @return the Map object serialized form of that Resource.
     */
    public Map<String, Object> toMap(Resource resource) {
        ObjectDocument<Resource> objectDocument = prepareResourceForSerialization(resource, new Resource[]{});
        // toJsonValue yields a tree of maps and lists. Serializing a root object gives a map,
        // which is what this cast depends on.
        Map<String, Object> map = (Map<String, Object>) moshiAdapter.toJsonValue(objectDocument);
        // The resource must be detached even though the document is discarded; otherwise it stays
        // linked to that document.
        detachDocumentFromResource(resource, new Resource[]{});
        return map;
    }

    /**
     * Takes a Resource, along with any other included objects, and serializes them to JSON.
     * The focused Resource will be serialized as the root object, while any other included
     * objects will be grouped together under the top level "included" node.
     *
     * @param resource the Resource to serialize
     * @param includes a list of Resources to include in the JSON data
     * @return the String containing the serialized JSON data
     */
    public String serialize(Resource resource, Resource[] includes) {
        ObjectDocument<Resource> objectDocument = prepareResourceForSerialization(resource, includes);
        String string = moshiAdapter.toJson(objectDocument);
        detachDocumentFromResource(resource, includes);
        return string;
    }

    /**
     * Attaches a ObjectDocument to a Resource prior to serialization of the Resource.
     *
     * @param rootResource the Resource to prepare
     * @param includes     a list of Resources to include as part of the ObjectDocument.
     * @return a ObjectDocument wrapping the root Resource, along with its related resources for serialization.
     */
    private ObjectDocument<Resource> prepareResourceForSerialization(Resource rootResource, Resource[] includes) {
        // Rebuild the image relationship from the attached image
        if (rootResource instanceof Profile) {
            Profile profile = (Profile) rootResource;
            if (profile.getImage() != null) {
                // The relationship is rebuilt from getImageId() only when an image is attached.
                // Otherwise any existing relationship is left as it is.
                final HasOne<Image> imageRelationship = new HasOne<>("images", profile.getImageId());
                profile.setImageRelationship(imageRelationship);
            }
        }

        ObjectDocument<Resource> objectDocument = new ObjectDocument<>();
        objectDocument.set(rootResource);
        for (Resource include : includes) {
            // Null entries in includes are skipped, both here and when detaching.
            if (include != null)
                objectDocument.addInclude(include);
        }
        return objectDocument;
    }

    /**
     * Detaches the ObjectDocument from the root Resource, and any of its embedded objects.
     *
     * @param rootResource the parent Resource to detach
     * @param includes     any embedded objects to detach
     */
    private void detachDocumentFromResource(Resource rootResource, Resource[] includes) {
        // Clean up the Resources after serialization
        rootResource.setDocument(null);
        for (Resource include : includes) {
            if (include != null)
                include.setDocument(null);
        }
    }
}
