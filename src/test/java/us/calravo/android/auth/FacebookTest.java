/*
 * Signs in and creates accounts through the Facebook SDK's login activity. The stub server answers
 * for the app once the SDK reports a token.
 */
package us.calravo.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import us.calravo.android.R;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook's own servers can't be reached: each test answers the SDK's FacebookActivity as Facebook would on
 * success, so the SDK's success callback runs with the given access token.
 */
public class FacebookTest extends SignInScreens {
    private static void answerFacebookLogin(Activity screen, String accessToken) throws Exception {
        // Takes the FacebookActivity intent the screen started and reads the SDK's login request
        // from its bundle, so the answer can be built for that request.
        Intent facebook = shadowOf(screen).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        Object request = facebook.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token belongs to the app id from resources, holds the public_profile and email
        // permissions, and expires an hour ahead (3600_000 ms).
        AccessToken token = new AccessToken(accessToken, app().getString(R.string.facebook_app_id), "fb-user",
                Arrays.asList("public_profile", "email"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3600_000L), new Date(), null);
        // The SDK's result factory is not public, so it is looked up by class name and called by
        // reflection. Its result goes into the extra the login fragment reads and is delivered
        // with RESULT_OK.
        Method tokenResult = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        tokenResult.setAccessible(true);
        Intent answer = new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) tokenResult.invoke(null, request, token));
        shadowOf(screen).receiveResult(facebook, Activity.RESULT_OK, answer);
    }

    @Test
    public void logsInWithFacebook() throws Exception {
        AuthActivity auth = openFromTourSignIn();
        click(auth, R.id.log_in_with_facebook_button);
        answerFacebookLogin(auth, "fb-token-alice");

        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // This token signs in as user 1001.
        assertEquals("1001", session().userId);
        assertNotNull(session().getJsonWebToken());
    }

    @Test
    public void createsAnAccountWithFacebook() throws Exception {
        AuthActivity auth = openFromAccountButton();
        click(auth, R.id.create_account_with_facebook_button);
        // On the create-account path the terms dialog comes before the Facebook login intent is
        // answered.
        agreeToTerms();
        answerFacebookLogin(auth, "fb-token-nina");

        waitFor(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        // The new account is made from the profile the stub ties to this token, and the session
        // takes its first name.
        assertNotNull(server.userJson("nina@example.com"));
        assertEquals("Nina", session().getFirstName());
    }
}
