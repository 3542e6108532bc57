/*
 * Static helpers for logging under a fixed tag, for checking form input (email, URL, password
 * length) and for asking whether a network link is active. Every validator returns false for null
 * input, and the email and URL checks also reject the empty string before running their pattern.
 */
package us.calravo.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class App {

  private static final String TAG = "DroidGap";

  public static void i(String message) {
    Log.i(TAG, message);
  }

  public static void d(String message) {
  }

  public static void w(String message) {
    Log.w(TAG, message);
  }
  public static final int MIN_PASSWORD_LENGTH = 8;


  public final static Pattern EMAIL_REGEX =
      Pattern.compile("\\S+@\\S+\\.\\S+");

  public static boolean isValidEmail(String email) {
    if (email == null || email.length() == 0)
      return false;
    Matcher matcher = EMAIL_REGEX.matcher(email);
    return matcher.find();
  }

  /**
   * Returns true while the active network is connected or still connecting, and false when there
   * is no active network at all.
   */
  public static boolean isConnected(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
  }

  /**
   * Regex for validating url
   */
  public final static Pattern URL_REGEX = Pattern.compile("^(https?://)?(www\\.)?([-a-z0-9]{1,63}\\.)*?[a-z0-9][-a-z0-9]{0,61}[a-z0-9]\\.[a-z]{2,}(/[-\\w@\\+\\.~#\\?&/=%]*)?$");

  /**
   * Check the given url and make sure it is a valid url
   */
  public static boolean isValidUrl(String value) {
    if (value == null || value.length() == 0)
      return false;

    Matcher matcher = URL_REGEX.matcher(value);
    return matcher.find();
  }

  public static boolean isValidPassword(String password) {
    if (password == null)
      return false;

    // Only length counts: 8 or more characters passes, whatever they are.
    return password.length() >= MIN_PASSWORD_LENGTH;
  }
}
