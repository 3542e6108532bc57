/*
 * Wraps one JSON document with top-level data, meta and included sections and reads every field
 * from it on demand, so swapping the document through mergeJson changes all later getter results.
 * Theme and page entries are found by scanning the included array for their type string. The theme
 * feeds both the primary color and the font and stylesheet URLs that getRemoteUrls lists for
 * download. Install state lives in independent flags set through the mark methods, next to a
 * YappProgress that records which downloads have finished.
 */
package us.calravo.android.models;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Yapp {
    /**
     * Key into the theme's mobile-css-urls object; being static, every instance reads the same
     * density variant.
     */
    static String screenDensityKey = "hd";

    public JSONObject  blueprints;
    public Installation     installation;

    public JSONObject localizations;
    public Bitmap       thumbnail;

    /**
     * Three separate install flags: needsInstall reads only the first two, and only
     * isFailedToInstall reads failedToInstall.
     */
    private boolean isInstalling = false;
    private boolean doneInstalling = false;
    private boolean failedToInstall = false;
    private boolean pendingUpdate = false;
    public  JSONObject  json;

    public YappProgress yappProgress;

    public Yapp (JSONObject json) {
        this.json = json;
        this.yappProgress = new YappProgress();
    }



    /**
     * The getters below expect the data object (with its attributes or meta child) or the
     * top-level meta object to be present; once it is, optString yields an empty string for a
     * missing key.
     */
    public String   getId() {
        return this.json.optJSONObject("data").optString("id");
    }

    /**
     * A missing version gives 0.
     */
    public long getVersion() {
        return this.json.optJSONObject("data").optJSONObject("meta").optLong("version",0L);
    }

    public String   getName() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("name");
    }

    public String   getBlueprintUrl() {
        return this.json.optJSONObject("meta").optString("blueprint-uri");
    }

    public String   getLocalizationUrl() {
        return this.json.optJSONObject("meta").optString("localization-uri");
    }

    public String   getSplashImageUrl() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("splash-image-url");
    }

    public String   getThumbImageUrl() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("thumb-image-url");
    }

    public String   getShareUrl() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("share-url");
    }

    public String getYappToken() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("yapp-token-id");
    }

    public String getTimezone() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("timezone");
    }

    public void setPendingUpdate(boolean pendingUpdate) {
        this.pendingUpdate = pendingUpdate;
    }

    public boolean hasPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Falls back to black: any exception while locating the theme or its swatch-color, including a
     * missing theme, is logged and leaves the #000000 default in place.
     */
    public int getPrimaryColor() {
        String colorCode = "#000000";

        try {
            JSONObject themeObject = getThemeJson();
            JSONObject attributesObject = themeObject.getJSONObject("attributes");
            colorCode = attributesObject.getString("swatch-color");
        } catch (Exception e) {
            Timber.e(e, "Error parsing theme color");
        }
        return Color.parseColor(colorCode);
    }

    /**
     * Order is blueprint, localization, then the theme's fonts and stylesheets; with one font and
     * two stylesheets the list has five entries.
     */
    public List<String>    getRemoteUrls() {
        List<String>    resources = new ArrayList<>();
        resources.add(getBlueprintUrl());
        resources.add(getLocalizationUrl());
        resources.addAll(getRemoteStylesheetUrls());
        return resources;
    }

    /**
     * Font files come first and are optional, while the stylesheet array for the density key must
     * exist. Example: woff [a.woff] and hd [x.css, y.css] give [a.woff, x.css, y.css].
     */
    public List<String>    getRemoteStylesheetUrls() {
        JSONObject theme = getThemeJson();
        JSONArray cssUrls = theme.optJSONObject("attributes").optJSONObject("mobile-css-urls").optJSONArray(screenDensityKey);

        JSONObject fontFaces = theme.optJSONObject("attributes").optJSONObject("fonts");
        JSONArray woffs = null;
        if (fontFaces!=null) {
            woffs = fontFaces.optJSONArray("woff");
        }

        List<String> urls = new ArrayList<>();

        if (woffs!=null) {
            for (int i = 0; i < woffs.length(); i++) {
                urls.add(woffs.optString(i));
            }
        }
        for (int i = 0; i < cssUrls.length(); i++) {
            urls.add(cssUrls.optString(i));
        }
        return urls;
    }

    /**
     * True only while neither installing nor done; a failed install counts as needing install
     * again once markNotInstalling clears the first flag.
     */
    public boolean needsInstall() {
        return !isInstalling && !doneInstalling;
    }

    public void markFailed() {
        this.failedToInstall = true;
    }

    public void markNotFailed() {
        this.failedToInstall = false;
    }

    public void markInstalling() {
        this.isInstalling = true;
    }

    public void markNotInstalling() {
        this.isInstalling = false;
    }

    public void markDoneInstalling() {
        this.doneInstalling = true;
    }

    public void markNeedsInstalling() {
        this.doneInstalling = false;
    }

    public boolean isFailedToInstall() { return failedToInstall; }

    public boolean isInstalling() { return isInstalling; }

    public boolean isDoneInstalling() { return doneInstalling; }

    /**
     * Any JSONException, such as a page without attributes or slug, ends the scan early, is logged
     * and yields false.
     */
    public boolean hasSocialFeed() {
        try {
            ArrayList<JSONObject> pages = getPagesJsonArray();

            for (int i = 0; i < pages.size(); i++) {
                JSONObject page = pages.get(i);
                String slug = page.getJSONObject("attributes").getString("slug");

                if (slug.equals("social_feed")) {
                    return true;
                }
            }
        } catch (JSONException ex) {
            Log.e("Yapp Model", ex.getLocalizedMessage(), ex);
        }

        return false;
    }

    /**
     * Collects each included item whose type is pages, in order; a malformed item or a missing
     * included array makes it log and return null.
     */
    private ArrayList<JSONObject> getPagesJsonArray() {
        try {
            ArrayList<JSONObject> pages = new ArrayList<>();
            JSONArray items = json.getJSONArray("included");

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String type = item.getString("type");

                if (type.equals("pages")) {
                    pages.add(item);
                }
            }

            return pages;
        } catch (JSONException ex) {
            Log.e("Yapp Model", ex.getLocalizedMessage(), ex);
        }

        return null;
    }

    /**
     * Returns the first included item of type themes, or null when none exists or the array can't
     * be read.
     */
    private JSONObject getThemeJson() {
        try {
            JSONArray items = json.getJSONArray("included");

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                String type = item.getString("type");

                if (type.equals("themes")) {
                    return item;
                }
            }
        } catch (JSONException ex) {
            Log.e("Yapp Model", ex.getLocalizedMessage(), ex);
        }

        return null;

    }

    /**
     * Replaces the document outright rather than combining fields; install flags and progress are
     * kept.
     */
    public void mergeJson(JSONObject json) {
        this.json = json;
    }
}
