/*
 * Downloads an image over HTTP(S) and decodes it to a Bitmap, returning null for a malformed URL,
 * a network error or undecodable data instead of throwing.
 */
package us.calravo.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

  public static Bitmap getBitmapFromURL(String src) {
    URL url = urlFromString(src);
    if (url == null) {
      return null;
    }

    try {
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();

      return bitmapFromConnection(connection);

    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Connects, decodes the response body and disconnects even when an error occurs, so the caller
   * must not reuse the connection afterwards.
   */
  public static Bitmap bitmapFromConnection(HttpURLConnection connection) {
    try {
      connection.setDoInput(true);
      connection.connect();
      InputStream is = connection.getInputStream();

      try {
        return BitmapFactory.decodeStream(is);
      } finally {
        is.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    } finally {
      connection.disconnect();
    }
  }


  public static URL urlFromString(String src) {
    try {
      return new URL(src);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }
  }
}
