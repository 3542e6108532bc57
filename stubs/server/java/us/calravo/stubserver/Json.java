// Stand-in for the app's API server: small Gson helpers for building and reading JSON.
package us.calravo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Json {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    /** An object from key, value pairs; values may be null, strings, numbers, booleans, JSON, maps or lists. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            out.add((String) keysAndValues[i], of(keysAndValues[i + 1]));
        }
        return out;
    }

    static JsonArray arr(Iterable<?> values) {
        JsonArray out = new JsonArray();
        for (Object value : values) out.add(of(value));
        return out;
    }

    static JsonElement of(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof String) return new JsonPrimitive((String) value);
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        if (value instanceof Map) {
            JsonObject out = new JsonObject();
            ((Map<?, ?>) value).forEach((k, v) -> out.add(String.valueOf(k), of(v)));
            return out;
        }
        if (value instanceof Iterable) return arr((Iterable<?>) value);
        throw new IllegalArgumentException("No JSON form for " + value.getClass());
    }

    /** UTF-8 text with every non-ASCII character escaped, so any charset the client assumes reads it right. */
    static byte[] bytes(JsonElement element) {
        String text = GSON.toJson(element);
        StringBuilder out = new StringBuilder(text.length());
        for (char ch : text.toCharArray()) {
            if (ch < 0x80) out.append(ch);
            else out.append(String.format("\\u%04x", (int) ch));
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The object at a path of keys, or null. */
    static JsonObject objAt(JsonObject from, String... keys) {
        JsonElement at = from;
        for (String key : keys) {
            if (at == null || !at.isJsonObject()) return null;
            at = at.getAsJsonObject().get(key);
        }
        return at != null && at.isJsonObject() ? at.getAsJsonObject() : null;
    }

    /** A string (or number, as text) member, or null. */
    static String str(JsonObject from, String key) {
        if (from == null) return null;
        JsonElement value = from.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    static boolean bool(JsonObject from, String key, boolean fallback) {
        if (from == null) return fallback;
        JsonElement value = from.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsBoolean() : fallback;
    }

    static List<String> strings(JsonObject from, String key) {
        List<String> out = new ArrayList<>();
        JsonElement value = from == null ? null : from.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) out.add(item.getAsString());
        }
        return out;
    }
}
