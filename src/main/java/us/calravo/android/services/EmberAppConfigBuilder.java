/*
 * Assembles the JSON configuration object the web app reads, mixing fixed values with string
 * resources, the app version and the device's Android ID. buildConfig creates the top-level object
 * and delegates each nested section to a private builder, while res resolves resource ids through
 * the injected context. A new object is built on every call, so values from resources and settings
 * reflect their current state.
 */
package us.calravo.android.services;

import android.content.Context;
import android.provider.Settings;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.R;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.util.AppVersion;

public class EmberAppConfigBuilder {
    private final Context context;

    @Inject
    public EmberAppConfigBuilder(@ForApplication Context context) {
        this.context = context;
    }

    /**
     * Looks up a string resource by id. Resources.getString throws Resources.NotFoundException if
     * the id is missing.
     */
    private String res(int id) {
        return context.getResources().getString(id);
    }

    public JSONObject buildConfig() {
        JSONObject config = new JSONObject();
        JSONObject emberEnvConfig = new JSONObject();
        JSONObject emberAppConfig = new JSONObject();
        JSONObject fontawesomeConfig = new JSONObject();


        try {
            config.put("modulePrefix", "yapp-mobile");
            config.put("environment", res(R.string.ember_env));
            config.put("rootURL", "/");
            config.put("logLevel", res(R.string.ember_app_log_level));
            config.put("locationType", "history");
            config.put("exportApplicationGlobal", true);

            // Nested objects are attached before they are filled. This works because JSONObject
            // keeps a reference to the child, so later puts on emberEnvConfig and emberAppConfig
            // show up in config.
            config.put("EmberENV", emberEnvConfig);
            emberEnvConfig.put("FEATURES", new JSONObject());

            config.put("APP", emberAppConfig);
            emberAppConfig.put("rootElement", "#yapp-host");
            // The version is left as an empty string; the native app version is reported
            // separately as yapp.nativeVersion.
            emberAppConfig.put("version", "");

            config.put("fontawesome", fontawesomeConfig);
            fontawesomeConfig.put("defaultPrefix", "fal");

            config.put("yapp", buildYappConfig());
            config.put("orbit", buildOrbitConfig());
            config.put("sentry", buildSentryConfig());
            config.put("@ember-decorators/argument", buildDecoratorsConfig());
            config.put("ember-cli-mirage", buildMirageConfig());
        } catch (JSONException e) {
            // Wrapped as unchecked so callers need not handle JSONException; any failure while
            // building surfaces as a RuntimeException.
            throw new RuntimeException(e);
        }

        return config;
    }

    /**
     * Groups API endpoints, tenant strings, the device id and the Pusher key under the "yapp"
     * section. Its logLevel repeats the top-level value from the same resource.
     */
    private JSONObject buildYappConfig() throws JSONException {
        String deviceId;
        JSONObject ret = new JSONObject();

        ret.put("baseUrl", "https://" + res(R.string.api_domain));
        ret.put("apiCacheBaseUrl", "yappapi://localhost");
        ret.put("apiPath", res(R.string.api_base_path_no_leading_slash));
        ret.put("apiUsesCORS", true);
        ret.put("installDomain", res(R.string.install_domain));
        ret.put("nativeVersion", AppVersion.getVersionName(context));
        ret.put("buildTarget", "cordova");
        ret.put("webSqlClientStorageWorkerPath", "workers/web-sql-client-storage-worker.js");
        ret.put("logLevel", res(R.string.ember_app_log_level));
        ret.put("platform", "android");

        ret.put("tenant", buildTenantConfig());

        // Read fresh from Settings.Secure on every build rather than cached.
        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        ret.put("deviceId", deviceId);

        JSONObject pusher = new JSONObject();
        pusher.put("key", res(R.string.pusher_api_key));
        ret.put("pusher", pusher);

        return ret;
    }

    private JSONObject buildOrbitConfig() throws JSONException {
        JSONObject ret = new JSONObject();

        JSONObject services = new JSONObject();
        services.put("store", "orbitStore");

        ret.put("services", services);

        return ret;
    }

    private JSONObject buildTenantConfig() throws JSONException {
        JSONObject ret = new JSONObject();
        JSONObject addImageDialog = new JSONObject();
        JSONObject composeDialog = new JSONObject();

        addImageDialog.put("useLightStatusBarStyle", false);
        composeDialog.put("useLightStatusBarStyle", false);

        ret.put("addImageDialog", addImageDialog);
        ret.put("composeDialog", composeDialog);

        ret.put("name", res(R.string.tenant));
        ret.put("yappName", res(R.string.yapp_name));
        ret.put("createdWithText", res(R.string.created_with_text));

        return ret;
    }

    private JSONObject buildSentryConfig() throws JSONException {
        JSONObject ret = new JSONObject();

        ret.put("dsn", res(R.string.cordova_sentry_dsn));
        ret.put("environment", res(R.string.deploy_target));
        // Release stays an empty string, like APP.version.
        ret.put("release", "");

        return ret;
    }

    private JSONObject buildDecoratorsConfig() throws JSONException {
        JSONObject ret = new JSONObject();

        ret.put("ignoreComponentsWithoutValidations", true);

        return ret;
    }

    /**
     * Sets enabled to false for the ember-cli-mirage section.
     */
    private JSONObject buildMirageConfig() throws JSONException {
        JSONObject ret = new JSONObject();

        ret.put("enabled", false);

        return ret;
    }
}
