package us.calravo.android.api;

import com.google.api.client.http.HttpMediaType;

import org.json.JSONObject;

/**
 * Request body sent as plain JSON and written as UTF-8, for the endpoints that don't use JSON:API.
 */
public class JSONObjectHttpContent extends JsonApiHttpContent {
  public JSONObjectHttpContent(JSONObject data) {
    super(data);
    // Set after super(data), so it overrides any media type the superclass constructor set.
    setMediaType(new HttpMediaType("application/json; charset=UTF-8"));
  }
}
