/*
 * Drives the React Native forgot-password screen reached from log in. The test opens the screen,
 * plays the JavaScript side's submit through the native bridge, and then checks either the reset
 * email in the stub server's outbox or the error event sent back to JavaScript.
 */
package us.calravo.android.auth;

import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.List;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import us.calravo.android.R;
import us.calravo.android.ui.auth.AuthActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordTest extends SignInScreens {
    /** "I forgot my password" from log in: the React screen ForgotPassword, given the email typed there. */
    private ReactInstanceManager openForgotPassword(AuthActivity auth, String email) {
        type(auth, R.id.log_in_email_field, email);
        click(auth, R.id.sign_in_button);
        // The forgot-password text is waited for, since it is shown once the server answers the
        // email step.
        waitFor(() -> auth.findViewById(R.id.i_forgot_password_text).isShown());
        click(auth, R.id.i_forgot_password_text);

        ViewGroup screen = auth.findViewById(R.id.forgot_password_linear_layout);
        // The React root is the layout's first child; its module name and initial props show which
        // screen was opened and with which email.
        ReactRootView root = (ReactRootView) screen.getChildAt(0);
        assertEquals("ForgotPassword", root.getJSModuleName());
        assertEquals(email, root.getAppProperties().getString("email"));
        // The manager comes from the app graph so the caller can invoke native methods on it.
        return graph().reactInstanceManager();
    }

    /** What the JavaScript screen sends when its submit button is tapped. */
    private static void submit(ReactInstanceManager react, String email) {
        WritableMap payload = new WritableNativeMap();
        payload.putString("email", email);
        // Calls the YappBridge module's triggerEvent as the page would, passing the event name and
        // the email payload.
        react.callNativeMethod("YappBridge", "triggerEvent", "forgotPasswordSubmitButtonTapped", payload, null);
    }

    @Test
    public void requestsAResetLink() {
        AuthActivity auth = openFromTourSignIn();
        submit(openForgotPassword(auth, "alice@example.com"), "alice@example.com");

        assertDialog("Password Reset Email Sent");
        assertEquals(List.of("reset:alice@example.com"), server.outbox());
        // Dismissing the sent dialog returns the auth screens to log in.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(R.id.logInFragment, Navigation.findNavController(auth, R.id.auth_nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void unknownEmailGoesBackToTheScreenAsApiError() {
        AuthActivity auth = openFromTourSignIn();
        ReactInstanceManager react = openForgotPassword(auth, "alice@example.com");
        List<String> jsEvents = new ArrayList<>();
        // Collects each device event sent to JavaScript as its name and message, to see what the
        // screen would receive.
        react.getCurrentReactContext().addDeviceEventListener((name, data) ->
                jsEvents.add(name + ": " + ((ReadableMap) data).getString("message")));
        // Submits a different email than the one the screen was opened with, one the stub has no
        // account for.
        submit(react, "nobody@example.com");

        waitFor(() -> !jsEvents.isEmpty());
        assertEquals(List.of("onApiError: No account found for that email."), jsEvents);
        assertTrue(server.outbox().isEmpty());
    }
}
