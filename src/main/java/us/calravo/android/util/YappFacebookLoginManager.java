package us.calravo.android.util;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

/**
 * Passes the app's Facebook login calls on to the SDK's LoginManager, so the manager can be
 * injected and replaced.
 */
public class YappFacebookLoginManager {
    private final LoginManager loginManager;

    public YappFacebookLoginManager(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        loginManager.registerCallback(callbackManager, callback);
    }

    /**
     * The login result arrives through the callback given to registerCallback, by way of the
     * CallbackManager.
     */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        loginManager.logInWithReadPermissions(fragment, permissions);
    }

    /**
     * Logs out of Facebook only. Nothing here touches the app's own session.
     */
    public void logOut() {
        loginManager.logOut();
    }
}
