/*
 * Each converter walks one level and recurses for nesting: a nested object goes back through the
 * map converter, and a nested array goes through the private array counterpart, so any depth is
 * handled by mutual recursion. Each level builds a fresh container and fills it key by key or
 * index by index before returning it. The JSON-to-map side picks the bridge type with instanceof
 * checks on the parsed value. The map-to-JSON side switches on the type the bridge reports for
 * each key or index.
 */
package us.calravo.android.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between React Native maps and org.json objects, nested maps and arrays included. A
 * null input gives a null result, since bridge payloads are optional. React Native has a single
 * number type, so every number read from a ReadableMap becomes a double.
 */
public class ReactNativeJson {

    public static WritableMap convertJsonToMap(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) return null;
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = jsonObject.get(key);
            // Integer must be tested before Number: whole values that org.json parsed as Integer
            // stay ints, while Long, Double and any other Number fall through to putDouble.
            // Example: 42 arrives as Integer and is put as the int 42, but 3000000000 parses as a
            // Long and is put as the double 3.0E9.
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                // Anything not matched above, a String included, is written through toString().
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        if (readableMap == null) return null;
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                // A Null entry is stored as JSONObject.NULL rather than skipped, so the key
                // survives in the result.
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                case Number:
                    // Example: a JS value 7 arrives here as Number and is stored as the Double
                    // 7.0; org.json's getInt on the result still yields 7.
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(readableMap.getArray(key)));
                    break;
            }
        }
        return object;
    }

    /**
     * Has no null check, unlike the public converters; its only callers pass values already proven
     * to be JSONArray by instanceof, so they are never null.
     */
    private static WritableArray convertJsonToArray(JSONArray jsonArray) throws JSONException {
        WritableArray array = Arguments.createArray();
        // Indices run in order from 0, so the pushed order matches the JSON array; an empty array
        // gives an empty WritableArray.
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                // Same precedence as in the map converter: an Integer is pushed as an int, and
                // every other Number as a double.
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                array.pushNull();
            } else {
                array.pushString(value.toString());
            }
        }
        return array;
    }

    /**
     * Each element is appended with put, so positions in the result match the source indices, and
     * a Null element keeps its slot as JSONObject.NULL.
     */
    private static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }
}
