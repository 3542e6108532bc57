/*
 * Supplies API client settings from the app's string resources, its package metadata and the
 * device's build and display information. Each getter computes its value again on every call, and
 * nothing is cached.
 */
package us.calravo.android.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.util.AppVersion;

public class ApiClientConfigurationImpl implements ApiClientConfiguration {
    private Context applicationContext;

    @Inject
    public ApiClientConfigurationImpl(@ForApplication Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public String getClientVersion() {
        // The result is the fixed prefix followed by whatever AppVersion returns for this context.
        return "cordova-android-" + AppVersion.getVersion(this.applicationContext);
    }

    public String getApiDomain() {
        return this.applicationContext.getString(R.string.api_domain);
    }

    public String getBasePath() {
        return this.applicationContext.getString(R.string.api_base_path);
    }

    public String getTenant() {
        return this.applicationContext.getString(R.string.tenant);
    }

    public String getUserAgentString() {
        DisplayMetrics display = this.applicationContext.getResources().getDisplayMetrics();
        Configuration config = this.applicationContext.getResources().getConfiguration();

        int resolutionWidth = 0;
        int resolutionHeight = 0;
        // The else branch swaps the sides, and the format below prints height first, so the size
        // reads the same in both orientations. A portrait screen 1080 wide and 2340 high gives
        // 1080X2340. The same screen in landscape (2340 wide, 1080 high) also gives 1080X2340.
        if (config.orientation == 2) { //landscape
            resolutionWidth = display.widthPixels;
            resolutionHeight = display.heightPixels;
        } else {
            resolutionWidth = display.heightPixels;
            resolutionHeight = display.widthPixels;
        }

        // These empty defaults stay in the string if the package lookup fails.
        String packageId = "";
        String packageVersion = "";

        try {
            PackageInfo info = this.applicationContext.getPackageManager().getPackageInfo(this.applicationContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            packageId = info.packageName;
            packageVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Intentionally empty
        }

        // Positional indexes let the model (%12$s) appear twice and put the build id (%7$s) before
        // the brand; language and country are lowercased, giving en-us for example.
        return String.format("%1$s/%2$s (%3$s; U; Android %4$s; %5$s-%6$s; %12$s Build/%7$s; %8$s) %9$dX%10$d %11$s %12$s", packageId, packageVersion, System.getProperty("os.name", "Linux"), Build.VERSION.RELEASE, config.locale.getLanguage().toLowerCase(), config.locale.getCountry().toLowerCase(), Build.ID, Build.BRAND, resolutionHeight, resolutionWidth, Build.MANUFACTURER, Build.MODEL);
    }
}
