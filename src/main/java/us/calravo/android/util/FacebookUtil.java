package us.calravo.android.util;

import bolts.Continuation;
import bolts.Task;

import com.facebook.AccessToken;

import us.calravo.android.data.FacebookData;

public class FacebookUtil {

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
  public static void checkForAuth(FacebookData session, FacebookLoginListener fbLoginListener, YappFacebookLoginManager facebookLoginManager) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    boolean isAccessTokenExpired = (accessToken == null) || accessToken.isExpired();

    if (!isAccessTokenExpired) {
      long expiresIn = accessToken.getExpires().getTime() / 1000 - timestamp();
      updateSessionWithFacebookToken(accessToken.getToken(), expiresIn, session, fbLoginListener, facebookLoginManager);
    }
  }

  /*
   * create account using the current Facebook auth token
   */
  public static void createAccountWithFacebook(FacebookData session, Boolean publicProfileOnly, FacebookLoginListener fbLoginListener, YappFacebookLoginManager facebookLoginManager) {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if (accessToken != null) {
      long expiresIn = accessToken.getExpires().getTime() / 1000 - timestamp();

      createAccountWithFacebookToken(accessToken.getToken(), expiresIn, session, publicProfileOnly, fbLoginListener, facebookLoginManager);
    }
  }

  /*
   * update session data with Facebook auth token
   */
  private static void updateSessionWithFacebookToken(final String facebookAuthToken, final long expiresIn, FacebookData session, final FacebookLoginListener fbLoginListener, final YappFacebookLoginManager facebookLoginManager) {
    session.updateSessionWithFacebookToken(facebookAuthToken, String.valueOf(expiresIn))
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

  /*
   * create account data with Facebook auth token
   */
  private static void createAccountWithFacebookToken(final String facebookAuthToken, final long expiresIn, FacebookData session, Boolean publicProfileOnly, final FacebookLoginListener fbLoginListener, final YappFacebookLoginManager facebookLoginManager) {
    session.createAccountWithFacebookToken(facebookAuthToken, String.valueOf(expiresIn), publicProfileOnly)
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
