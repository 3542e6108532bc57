/*
 * Runs logcat in dump mode with a filter that keeps debug level and above for three tags and
 * silences all others, returning the output either as one string or as the raw stream.
 */
package us.calravo.android.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogCat {

  public static String getLogCat() throws IOException {
    Process process = Runtime.getRuntime().exec("logcat -d DroidGap:D CordovaWebView:D CordovaLog:D *:S ");
    BufferedReader bufferedReader = new BufferedReader(
        new InputStreamReader(process.getInputStream()));

    StringBuilder log = new StringBuilder();
    String line;
    // With -d, logcat exits after dumping, so readLine reaches end of stream instead of blocking.
    while ((line = bufferedReader.readLine()) != null) {
      log.append(line).append("\n");
    }
    return log.toString();
  }

  /**
   * The caller gets the logcat process's raw standard output and must read and close it.
   */
  public static InputStream getLogCatInputStream() throws IOException {
    Process process = Runtime.getRuntime().exec("logcat -d DroidGap:D CordovaWebView:D CordovaLog:D *:S ");
    return process.getInputStream();
  }

}
