/*
 * Wraps a JSON:API style installation document and reads or edits fields under its "data" object.
 * The object is edited in place, so the setters change the same JSON the getters read and callers
 * see through the public json field.
 */
package us.calravo.android.models;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class Installation {

    public JSONObject json;

    public Installation(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        // The getters chain optJSONObject calls without null checks, so each nested object on the
        // path must exist; a missing final key yields "" or false instead.
        return this.json.optJSONObject("data").optString("id");
    }

    public String getAppId() {
        return this.json.optJSONObject("data").optJSONObject("relationships").optJSONObject("yapp").optJSONObject("data").optString("id");
    }

    public boolean getEditPermission() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optBoolean("edit-permission");
    }

    public String getNotificationMode() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("notification-mode");
    }

    public String getMyPostsNotificationMode() {
        return this.json.optJSONObject("data").optJSONObject("attributes").optString("my-posts-notification-mode");
    }

    public Date getSubscribedAt() {
        String strDate = this.json.optJSONObject("data").optJSONObject("attributes").optString("subscribed-at");
        // With no zone field in the pattern, the time is read in the default time zone and parse
        // ignores text after the seconds; a missing or malformed value yields null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            return null;
        }

        return date;
    }

    public long getVersion() {
        return this.json.optJSONObject("data").optJSONObject("meta").optLong("version", 0);
    }

    public void setNotificationMode(String notificationMode) {
        try {
            this.json.optJSONObject("data").optJSONObject("attributes").put("notification-mode", notificationMode);
        } catch (JSONException e) {
            Timber.w(e.getMessage());
        }
    }

    public void setMyPostsNotificationMode(String notificationMode) {
        try {
            this.json.optJSONObject("data").optJSONObject("attributes").put("my-posts-notification-mode", notificationMode);
        } catch (JSONException e) {
            Timber.w(e.getMessage());
        }
    }

    public void mergeJson(JSONObject json) {

        // Swaps in the given object wholesale rather than merging keys, so fields absent from it
        // are gone afterwards.
        this.json = json;
    }
}
