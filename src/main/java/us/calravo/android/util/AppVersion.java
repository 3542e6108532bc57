package us.calravo.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's version from its installed package.
 */
public class AppVersion {

    /**
     * The version name followed by the version code, for example "11.10.0 (1260)".
     */
    public static String getVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo.versionName + " (" + packageInfo.versionCode + ")";
    }

    /**
     * The version name alone, for example "11.10.0".
     */
    public static String getVersionName(Context context) {
        // Null when the manifest sets no version name.
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra sections. The version name and code are returned anyway.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new RuntimeException("Could not get package info: " + e);
        }
    }
}
