package us.calravo.android.data;

import com.google.common.base.CaseFormat;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Converts between JSON API maps (plural types, dashed keys, wrapped in "data") and Orbit maps
 * (singular types, camelCase attribute keys, unwrapped).
 */
public class OrbitAdapter {

    /**
     * Takes an Orbit JSON object, and converts it to a JSON API JSON object.
     *
     * @param orbitObject the Map representation of an orbit JSON object.
     *
     * @return the Map representation of a JSON API JSON object.
     */
    public Map fromOrbitToJsonApiStructure(Map orbitObject) {
        // This is a shallow copy, so nested maps are shared with orbitObject except where they are
        // replaced below.
        Map jsonApiNode = new LinkedHashMap(orbitObject);
        jsonApiNode.put("type", pluralize((String) orbitObject.get("type")));
        if (orbitObject.get("attributes") instanceof Map) {
            // Orbit camelCase attribute keys become dashed, so firstName becomes first-name.
            jsonApiNode.put("attributes", rebuildNodeWithCaseChange((Map<String, Object>) orbitObject.get("attributes"), OrbitAdapter::dashedCase));
        }
        if (orbitObject.get("relationships") instanceof Map) {
            // In this direction relationship types are pluralized, so image becomes images.
            jsonApiNode.put("relationships", rebuildRelationshipsNode(orbitObject, OrbitAdapter::dashedCase, OrbitAdapter::pluralize));
        }
        // The object needs to be inside a data node
        Map jsonOrbitStructure = new LinkedHashMap();
        jsonOrbitStructure.put("data", jsonApiNode);
        return jsonOrbitStructure;
    }

    /**
     * Takes an JSON API-style JSON object, and converts it to a Orbit-style JSON object.
     *
     * @param jsonAPIObject the Map representation of a JSON API-style JSON object.
     *
     * @return the Map representation of a Orbit-style JSON object.
     */
    public Map fromJsonApiToOrbitStructure(Map jsonAPIObject) {
        // Expects a single object under "data". A list or a missing node makes the cast or the
        // copy fail.
        Map parentNode = (Map) jsonAPIObject.get("data");
        LinkedHashMap orbitNode = new LinkedHashMap(parentNode);
        orbitNode.put("type", singularize((String) parentNode.get("type")));
        if (parentNode.get("attributes") instanceof Map) {
            orbitNode.put("attributes", rebuildNodeWithCaseChange((Map<String, Object>) parentNode.get("attributes"), OrbitAdapter::camelCase));
        }
        if (parentNode.get("relationships") instanceof Map) {
            // Passes orbitNode, which still holds the original relationships map from the shallow
            // copy. Relationship keys go through camelCase here, as attribute keys do.
            orbitNode.put("relationships", rebuildRelationshipsNode(orbitNode, OrbitAdapter::camelCase, OrbitAdapter::singularize));
        }
        return orbitNode;
    }

    /**
     * Takes a relationship node, changes the case of the isolated keys (as these are attribute names)
     * and adjusts the types.
     *
     * @param parentNode    The parentNode of the relationships node
     * @param caseAdjust    a function to convert the case of all keys in the relationships node
     * @param typeAdjustFun a function to adjust the value of elements in the type node
     * @return the converted relationship node.
     */
    private Map<String, Object> rebuildRelationshipsNode(Map parentNode,
                                                         StringTransform caseAdjust,
                                                         StringTransform typeAdjustFun) {
        // The outer map is rebuilt, but the map for each relationship is changed in place. With
        // the shallow copies above, that can also change the caller's input map.
        Map<String, Object> relationshipsNode = rebuildNodeWithCaseChange((Map<String, Object>) parentNode.get("relationships"), caseAdjust);
        for (final Map.Entry<String, Object> relationship : relationshipsNode.entrySet()) {
            if (relationship.getValue() instanceof Map) {
                Map relData = (Map) relationship.getValue();
                if (relData.get("data") instanceof Map) {
                    // Only to-one relationships, whose data is a map, have their types adjusted.
                    // List-valued data is left as it is.
                    relData.put("data", relationshipIdentityNode((Map<String, Object>) relData.get("data"), typeAdjustFun));
                }
            }
        }
        return relationshipsNode;
    }

    /**
     * Takes a map where the keys need to be converted, and iterates over the elements, adjusting
     * the keys with the funFormat provided.
     *
     * @param node      the map of which to adjust the keys
     * @param funFormat the function to adjust the keys
     * @return a new map with the adjusted keys.
     */
    private Map<String, Object> rebuildNodeWithCaseChange(Map<String, Object> node,
                                                          StringTransform funFormat) {
        Map<String, Object> attributesNode = new LinkedHashMap();
        for (final Map.Entry<String, Object> entry : node.entrySet()) {
            Object value = entry.getValue();
            String newKey = funFormat.transform(entry.getKey());
            attributesNode.put(newKey, value);
        }
        return attributesNode;
    }

    /**
     * takes an Map of relationship data, converts it to a new map, adjusts the type with
     * typeFormat and copies the id unchanged
     *
     * @param idNode     the Map with the relationship data
     * @param typeFormat a function to adjust the relationship type
     * @return the adjusted relationship Map
     */
    private Map<String, Object> relationshipIdentityNode(Map<String, Object> idNode,
                                                         StringTransform typeFormat) {
        // Only type and id are copied, so any other keys in the identity node, such as meta, are
        // dropped.
        Map<String, Object> relationshipsData = new LinkedHashMap();
        relationshipsData.put("type", typeFormat.transform((String) idNode.get("type")));
        relationshipsData.put("id", idNode.get("id"));
        return relationshipsData;
    }

    private static String singularize(String s) {
        // Removes exactly one trailing character, so images becomes image. An empty string throws,
        // and a null type throws before that.
        return s.substring(0, s.length() - 1);
    }

    private static String pluralize(String s) {
        // The inverse of singularize only for names that pluralize by adding a trailing s.
        return s + "s";
    }

    private static String camelCase(String s) {
        // Guava CaseFormat changes image-id to imageId.
        return CaseFormat.LOWER_HYPHEN.to(CaseFormat.LOWER_CAMEL, s);
    }

    private static String dashedCase(String s) {
        return CaseFormat.LOWER_CAMEL.to(CaseFormat.LOWER_HYPHEN, s);
    }

    private interface StringTransform {
        String transform(String name);
    }
}
