/*
 * Bridges the Facebook SDK's current access token to the app's session layer: it reads the token,
 * turns its expiry into seconds remaining, and passes both to FacebookData either to refresh the
 * session or to create an account. The resulting Bolts task is finished on the UI thread, where
 * the listener hears success or the task's error. On failure the Facebook login is logged out if a
 * token is still present. When no token is available nothing is called and the listener is not
 * told.
 */
package us.calravo.android.util;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;

import us.calravo.android.data.FacebookData;

public class FacebookUtil {

  /**
   * Current time in whole seconds, so it can be subtracted from the token expiry, which is also
   * divided down to seconds.
   */
  private static long timestamp() {
    return System.currentTimeMillis() / 1000;
  }

  public interface FacebookLoginListener {
    void onFacebookLoginSuccess();
    void onFacebookLoginFailure(Exception error);
  }

  /*
   * Check for Facebook auth
   */
  public static void checkForAuth(FacebookData facebookData, FacebookLoginListener fbLoginListener, YappFacebookLoginManager facebookLoginManager) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // An expired token is handled the same as a missing one: no request is made and the listener
    // is not called.
    boolean isAccessTokenExpired = (accessToken == null) || accessToken.isExpired();

    if (!isAccessTokenExpired) {
      // Seconds left before expiry, e.g. expiry at 5,000,000 ms and a current time of 1,400 s
      // gives 3600; it is sent on as a decimal string.
      long expiresIn = accessToken.getExpires().getTime() / 1000 - timestamp();
      updateSessionWithFacebookToken(accessToken.getToken(), expiresIn, facebookData, fbLoginListener, facebookLoginManager);
    }
  }

  /*
   * create account using the current Facebook auth token
   */
  public static void createAccountWithFacebook(FacebookData facebookData, Boolean acceptedTermsAndPrivacy, FacebookLoginListener fbLoginListener, YappFacebookLoginManager facebookLoginManager) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if (accessToken != null) {
      // Expired tokens are not filtered out here, so expiresIn can be zero or negative.
      long expiresIn = accessToken.getExpires().getTime() / 1000 - timestamp();

      createAccountWithFacebookToken(accessToken.getToken(), expiresIn, facebookData, acceptedTermsAndPrivacy, fbLoginListener, facebookLoginManager);
    }
  }

  /*
   * update session data with Facebook auth token
   */
  private static void updateSessionWithFacebookToken(final String facebookAuthToken, final long expiresIn, FacebookData facebookData, final FacebookLoginListener fbLoginListener, final YappFacebookLoginManager facebookLoginManager) {
    // The continuation is posted with Task.UI_THREAD_EXECUTOR, so the listener runs on the UI
    // thread and may update views; it returns null because nothing is chained after it.
    facebookData.updateSessionWithFacebookToken(facebookAuthToken, String.valueOf(expiresIn))
        .continueWith(new Continuation<Void, Object>() {
          @Override
          public Object then(Task<Void> task) throws Exception {
            if (task.isFaulted()) {
              fbLoginListener.onFacebookLoginFailure(task.getError());
              // The listener is told first; logout runs only when the SDK still holds a current
              // token.
              if (AccessToken.getCurrentAccessToken() != null) {
                facebookLoginManager.logOut();
              }
            } else {
              fbLoginListener.onFacebookLoginSuccess();
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);
  }

  /*
   * create account data with Facebook auth token
   */
  private static void createAccountWithFacebookToken(final String facebookAuthToken, final long expiresIn, FacebookData facebookData, Boolean acceptedTermsAndPrivacy, final FacebookLoginListener fbLoginListener, final YappFacebookLoginManager facebookLoginManager) {
    // Completion is handled the same way as updateSessionWithFacebookToken;
    // acceptedTermsAndPrivacy is passed through unchanged.
    facebookData.createAccountWithFacebookToken(facebookAuthToken, String.valueOf(expiresIn), acceptedTermsAndPrivacy)
        .continueWith(new Continuation<Void, Object>() {
          @Override
          public Object then(Task<Void> task) throws Exception {
            if (task.isFaulted()) {
              fbLoginListener.onFacebookLoginFailure(task.getError());
              if (AccessToken.getCurrentAccessToken() != null) {
                facebookLoginManager.logOut();
              }
            } else {
              fbLoginListener.onFacebookLoginSuccess();
            }
            return null;
          }
        }, Task.UI_THREAD_EXECUTOR);
  }

}
