package us.calravo.android.api;

import com.google.api.client.http.AbstractHttpContent;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.util.Preconditions;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

/**
 * HTTP request body that writes a JSONObject as UTF-8 text under the JSON:API media type.
 */
public class JsonApiHttpContent extends AbstractHttpContent {
  private final JSONObject data;

  public JsonApiHttpContent(JSONObject data) {
    super("application/vnd.api+json; charset=UTF-8");
    // A null object is rejected here, at construction, so writeTo always has data to write.
    this.data = Preconditions.checkNotNull(data);
  }

  public void writeTo(OutputStream outputStream) throws IOException {
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
    writer.write(data.toString());
    writer.flush();
    // Closing the writer also closes the output stream passed in.
    writer.close();
  }

  /**
   * Overridden only to narrow the return type, so chained calls keep this class.
   */
  public JsonApiHttpContent setMediaType(HttpMediaType mediaType) {
    super.setMediaType(mediaType);
    return this;
  }
}
