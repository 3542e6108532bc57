package us.calravo.android.api;

import com.google.api.client.http.AbstractHttpContent;
import com.google.api.client.util.Preconditions;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

/**
 * Request body sent as plain JSON and written as UTF-8, for the endpoints that don't use JSON:API.
 */
public class JSONObjectHttpContent extends AbstractHttpContent {
  private final JSONObject data;

  public JSONObjectHttpContent(JSONObject data) {
    super("application/json; charset=UTF-8");
    this.data = Preconditions.checkNotNull(data);
  }

  public void writeTo(OutputStream outputStream) throws IOException {
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
    writer.write(data.toString());
    writer.flush();
    writer.close();
  }
}
