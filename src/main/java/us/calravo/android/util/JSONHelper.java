/*
 * Small org.json helpers: one reads a string field that may be absent or JSON null, and one builds
 * a JSON:API style resource identifier wrapper.
 */
package us.calravo.android.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
  public static String getString(JSONObject object, String key) {
    // isNull is true for a missing key and for JSON null alike, so either case gives Java null
    // rather than a string from optString.
    if (object.isNull(key)) {
      return null;
    }
    return object.optString(key);
  }


  public static JSONObject buildResource(String type, String id) throws JSONException {
    JSONObject resourceObject = new JSONObject();
    JSONObject resource = new JSONObject();
    resource.put("type", type);
    // For example, buildResource("users", "7") gives {"data":{"type":"users","id":"7"}}.
    resource.put("id", id);
    resourceObject.put("data", resource);
    return resourceObject;
  }

}
