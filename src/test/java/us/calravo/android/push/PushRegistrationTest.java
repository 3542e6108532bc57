/*
 * Checks that a new messaging token is sent to the server once per token and app version. The
 * server's recorded registrations are cleared between steps, so each check sees only that step's
 * sends.
 */
package us.calravo.android.push;

import android.content.pm.PackageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import us.calravo.android.AppTest;
import us.calravo.android.fcm.FcmIntentService;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushRegistrationTest extends AppTest {
    @Test
    public void newTokenIsSentOncePerTokenAndAppVersion() throws Exception {
        launch();
        FcmIntentService service = Robolectric.buildService(FcmIntentService.class).create().get();

        service.onNewToken("token-1");
        assertTrue(server.pushRegistrations().contains("token-1"));

        server.reset();
        service.onNewToken("token-1");
        assertTrue(server.pushRegistrations().isEmpty());

        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), 0);
        // Raising versionCode and reinstalling the package through Robolectric makes the app see a
        // new version, so the same token counts as new and is sent again.
        info.versionCode++;
        shadowOf(app().getPackageManager()).installPackage(info);
        service.onNewToken("token-1");
        assertTrue(server.pushRegistrations().contains("token-1"));
    }
}
