/*
 * Callback with a success and a failure notification, neither of which carries data.
 */
package us.calravo.android.util;

public interface BasicCallback {
  public void onSuccess();
  public void onFailure();
}
