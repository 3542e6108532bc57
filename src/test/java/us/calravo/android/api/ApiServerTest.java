package us.calravo.android.api;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Collections;

import us.calravo.android.AppTest;

import static org.junit.Assert.*;

/** The app's own API clients, as the Dagger graph builds them, against the stand-in server. */
public class ApiServerTest extends AppTest {

    @Test
    public void authSignsInAndRefusesAWrongPassword() throws Exception {
        YappApiClient client = graph().yappApiClient();
        JSONObject reply = client.authSessionWithEmail("alice@example.com", "alice-password");
        assertEquals("Alice", reply.getJSONObject("user").getString("firstName"));
        assertNotNull(graph().session().getJsonWebToken());
        assertEquals("alice@example.com", client.getUser().getJSONObject("user").getString("email"));

        assertThrows(YappApiClient.UnauthorizedException.class, () -> client.authSessionWithEmail("alice@example.com", "nope"));
    }

    @Test
    public void yappsInstallByTokenAndRefuseAnUnknownOne() throws Exception {
        YappApiClient client = graph().yappApiClient();
        String yappId = client.createInstallation("TOWNHALL").getJSONObject("data").getString("id");
        assertEquals("101", yappId);
        assertEquals("Town Hall", client.getYapp(yappId).getJSONObject("data").getJSONObject("attributes").getString("name"));
        JSONObject delta = client.installationsWithDelta(Collections.emptyList(), Collections.emptyList());
        assertEquals("101", delta.getJSONObject("meta").getJSONArray("add").getString(0));

        YappApiClient.YappInstallFailed failed = assertThrows(YappApiClient.YappInstallFailed.class, () -> client.createInstallation("NOSUCHYAPP"));
        assertEquals("Not Found", failed.getErrorTitle());
    }

    @Test
    public void profileAndImagesAreServedAndAnUnknownProfileFails() throws Exception {
        graph().yappApiClient().authSessionWithEmail("alice@example.com", "alice-password");
        String profile = graph().profileApiGateway().getProfileById("2001").get();
        assertTrue(profile, new JSONObject(profile).getJSONObject("data").getJSONObject("attributes").has("first-name"));

        String image = graph().imageApiGateway().createImage("{\"data\":{\"type\":\"images\",\"attributes\":{\"name\":\"a.jpg\"}}}").get();
        assertTrue(image, new JSONObject(image).getJSONObject("data").getJSONObject("attributes").getString("upload-url").startsWith("https://localhost:8443/"));

        assertTrue(graph().profileApiGateway().getProfileById("9999").isCompletedExceptionally());
    }

    @Test
    public void pushRegistrationAndAnalyticsReachTheServer() throws Exception {
        YappApiClient client = graph().yappApiClient();
        assertTrue(client.pushRegistration("token-1"));
        assertTrue(server.pushRegistrations().contains("token-1"));

        client.analytics("{\"events\":[[\"record\",\"Opened\",{\"category\":\"YappBox\"},1700000000]]}");
        assertTrue(server.analyticsEvents().toString().contains("Opened"));
    }
}
