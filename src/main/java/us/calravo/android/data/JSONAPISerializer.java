package us.calravo.android.data;

import com.squareup.moshi.JsonAdapter;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

import moe.banana.jsonapi2.Resource;

/**
 * A wrapper for the JSONSerializer class, adding serialization and deserialization from Orbit JSON.
 */

public class JSONAPISerializer {
    /**
     * Converts between the Orbit record layout used in the cache and the JSON API layout used by
     * JSONSerializer.
     */
    private OrbitAdapter orbitAdapter;
    private JSONSerializer jsonSerializer;
    private JsonAdapter<Map> mapJsonAdapter;

    @Inject
    public JSONAPISerializer(OrbitAdapter orbitAdapter,
                             JSONSerializer jsonSerializer,
                             JsonAdapter<Map> mapJsonAdapter) {
        this.orbitAdapter = orbitAdapter;
        this.jsonSerializer = jsonSerializer;
        this.mapJsonAdapter = mapJsonAdapter;
    }

    /**
     * Takes a string of JSON API data, converts it to Orbit-style JSON, and returns a string of the resulting
     * Orbit-style JSON.
     *
     * @param jsonapi the JSON API string.
     * @return the Orbit JSON string
     * @throws IOException thrown when the input String is not a valid JSON string
     */
    public String serializeFromJSONAPIToOrbitRecord(String jsonapi) throws IOException {
        // Moshi's fromJson can return null for the JSON literal null, and the Orbit conversion
        // would then fail.
        return jsonApiTreeToOrbitString(mapJsonAdapter.fromJson(jsonapi));
    }

    /**
     * Takes a Resource, converts it to JSON API-style JSON, and returns a string of the resulting
     * Orbit-style JSON.
     *
     * @param model the Resource/model to serialize
     * @return the Orbit JSON string
     */
    public String serializeFromModelToOrbitRecord(Resource model) {
        // toMap detaches the temporary document from the model before returning, so the model is
        // left without a document.
        return jsonApiTreeToOrbitString(jsonSerializer.toMap(model));
    }

    /**
     * Takes a String of Orbit JSON data, and deserializes it into a Resource.
     *
     * @param orbitRecord a String containing Orbit-style JSON data
     * @param <R> The model class represented by the Orbit-style JSON data
     * @return The corresponding model
     * @throws IOException thrown when the input String is not a valid JSON string
     */
    public <R extends Resource> R deserializeFromOrbitRecord(String orbitRecord)
            throws IOException {

        // Convert the JSON to a tree, and restructure it as JSON API
        Map orbit = mapJsonAdapter.fromJson(orbitRecord);
        // The Orbit record is wrapped back under "data", with plural types and dashed keys, before
        // the JSON API deserializer sees it.
        Map jsonApi = orbitAdapter.fromOrbitToJsonApiStructure(orbit);
        // The map is turned back into a string because JSONSerializer only deserializes from
        // strings.
        String jsonApiStr = mapJsonAdapter.toJson(jsonApi);
        return jsonSerializer.deserialize(jsonApiStr);
    }

    /**
     * Takes a String of JSON API data, and deserializes it into a Resource
     *
     * @param jsonApi a String containing JSON API-style JSON data
     * @param <R> The model class represented by the JSON API-style JSON data
     * @return The corresponding model
     * @throws IOException thrown when the input String is not a valid JSON string
     */
    public <R extends Resource> R deserializeFromJSONAPI(String jsonApi) throws IOException {
        return jsonSerializer.deserialize(jsonApi);
    }

    /**
     * Takes a Map representation of a JSON API object, converts it to a Map representation of an
     * Orbit object, and serializes that Orbit object to a String.
     *
     * @param jsonAPIObject the Map representation of a JSON API object
     *
     * @return the string representation of the corresponding Orbit object
     */
    private String jsonApiTreeToOrbitString(Map jsonAPIObject) {
        Map orbit = orbitAdapter.fromJsonApiToOrbitStructure(jsonAPIObject);
        return mapJsonAdapter.toJson(orbit);
    }

    /**
     * Takes a Resource, and returns the string representation
     *
     * @param model the model to serialize
     *
     * @return the string representation of the model
     */
    public String serializeFromModelToJSONAPI(Resource model) {
        return jsonSerializer.serialize(model);
    }
}
