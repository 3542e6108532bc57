/*
 * Holds the user's identity, a random client id and the login token, saves them as Gson JSON in a
 * private app file and reads them back on start. It answers CurrentUserInfo with the default
 * profile id. load() prefers the saved file, then moves a client id over from shared preferences,
 * and otherwise creates a new UUID. Server data arrives through refresh() and updateWithJson,
 * which overwrite fields and save. Every successful save, and every load from file, sends the
 * client id and the logged-in user id to Sentry.
 */
package us.calravo.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.auth0.android.jwt.Claim;
import com.auth0.android.jwt.JWT;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.sentry.Sentry;
import io.sentry.protocol.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.util.JSONHelper;

@Singleton
public class Session implements CurrentUserInfo {
    /**
     * Read only by load() when no session file could be used; the key is removed once that id has
     * been written to the file.
     */
    private static final String PREFS_CLIENT_IDENTIFIER_KEY = "client_identifier";
    /**
     * Private file read by loadFromFile and overwritten in full by every save().
     */
    private static final String SESSION_SAVE_FILE_NAME = "yapp_session.json";

    /**
     * Random UUID that identifies this install; replaced by reset() and reported to Sentry as the
     * user id.
     */
    public String clientId;
    public String getClientId() {
        return clientId;
    }
    public String userId;
    public String defaultProfileId;
    public String firstName;
    public String lastName;
    public String email;
    public String pendingEmail;
    public String profileImageUrl;
    public boolean hasProfilePic;
    public String profileImageId;
    /**
     * Gson skips transient fields, so a session read from the file has null executors, API client
     * and context until a caller assigns them, and save() and refresh() use them.
     */
    public transient Executor uiThreadExecutor;
    public transient Executor backgroundExecutor;

    public transient YappApiClient yappApiClient;
    public transient Context context;

    /**
     * Private but still written to the file, since Gson serializes fields whatever their access;
     * cleared by reset().
     */
    private String jsonWebToken;

    public String facebookId;

    public boolean hasPassword;

    static String createUUID() {
        return UUID.randomUUID().toString();
    }

    public static Session load(@ForApplication Context context) {
        Session session = Session.loadFromFile(context);
        // Loading from the file does not call save(), so error tracking is set up here instead.
        if (session != null) {
            session.updateErrorTracking();
            return session;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String currentIdentifier = prefs.getString(PREFS_CLIENT_IDENTIFIER_KEY, null/*default*/);

        Session toReturn;

        if (currentIdentifier != null) {
            toReturn = new Session(currentIdentifier, context);
            // if save succeeds, delete pref.
            if (toReturn.save()) {
                prefs.edit().remove(PREFS_CLIENT_IDENTIFIER_KEY).apply();
            }

            return toReturn;
        }

        // generate and save
        toReturn = new Session(Session.createUUID(), context);
        toReturn.save();

        return toReturn;
    }

    private static Session loadFromFile(Context context) {
        File file = context.getFileStreamPath(SESSION_SAVE_FILE_NAME);

        if (file == null || !file.exists()) {
            return null;
        }

        try {
            InputStream inputStream = context.openFileInput(SESSION_SAVE_FILE_NAME);

            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder jsonBuilder = new StringBuilder();
                String receiveString;

                while ((receiveString = reader.readLine()) != null) {
                    jsonBuilder.append(receiveString);
                }

                try {
                    return new Gson().fromJson(jsonBuilder.toString(), Session.class);
                } catch (JsonSyntaxException e) {
                    Timber.w(e, "Session file could not be parsed");
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // do nothing
        }

        return null;
    }

    /**
     * No-argument constructor, which Gson uses when reading the file; it leaves context unset.
     */
    public Session() {
    }

    private Session(String clientId, Context context) {
        this.clientId = clientId;
        this.context = context;
    }

    /**
     * With userId now null, isLoggedIn() turns false; the cleared state is written straight to the
     * file.
     */
    public void reset() {
        this.clientId = Session.createUUID();
        this.userId = null;
        this.defaultProfileId = null;
        this.firstName = null;
        this.lastName = null;
        this.email = null;
        this.pendingEmail = null;
        this.facebookId = null;
        this.jsonWebToken = null;

        this.save();
    }

    public boolean isLoggedIn() {
        return this.userId != null;
    }

    public CompletableFuture<Session> refresh() {
        CompletableFuture<Session> completableFuture = new CompletableFuture<>();

        // A logged-out session completes at once with no network call.
        if (!isLoggedIn()) {
            completableFuture.complete(this);
            return completableFuture;
        }

        CompletableFuture<JSONObject> userFetchFuture = new CompletableFuture<>();

        // The user fetch runs on the background executor; JSON and IO failures both fail
        // userFetchFuture.
        this.backgroundExecutor.execute(() -> {
            try {
                JSONObject user = getYappApiClient().getUser();
                userFetchFuture.complete(user);
            } catch (IOException e) {
                userFetchFuture.completeExceptionally(e);
            } catch (JSONException e) {
                userFetchFuture.completeExceptionally(e);
            }
        });

        // Runs on the thread that completes the fetch, or on the calling thread if the fetch has
        // already finished, so updateWithJson and its save run there.
        userFetchFuture.whenComplete((json, exception) -> {
            if (exception != null) {
                completableFuture.completeExceptionally(exception);
                return;
            }

            try {
                this.updateWithJson(json);
                completableFuture.complete(this);
            } catch (JSONException e) {
                completableFuture.completeExceptionally(e);
            }
        });

        return completableFuture;
    }

    public boolean save() {
        try {
            // Flush and fd sync come before close, so the data is on disk when true is returned;
            // error tracking is refreshed only after a successful write.
            FileOutputStream fileOutputStream = this.context.openFileOutput(SESSION_SAVE_FILE_NAME, Context.MODE_PRIVATE); // write and flush
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
            outputStreamWriter.write(new Gson().toJson(this));
            outputStreamWriter.flush();
            fileOutputStream.getFD().sync();
            outputStreamWriter.close();
        } catch (IOException e) {
            Timber.e(e, "Session save failed");
            return false;
        }
        this.updateErrorTracking();
        return true;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFirstAndLastName(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    private YappApiClient getYappApiClient() {
        if (yappApiClient == null) {
            // Obtained lazily from the application component, which requires context to be the
            // application object.
            yappApiClient = ((YappCoreApplication) this.context).getAppComponent().yappApiClient();
        }

        return yappApiClient;
    }

    /**
     * Sends only the first and last name; a null response gives false, and nothing is saved
     * locally.
     */
    public boolean saveToServer() throws IOException, JSONException {
        JSONObject response = getYappApiClient().updateUser(firstName, lastName);

        if (response == null) {
            return false;
        }

        return true;
    }

    /**
     * Joins the non-null parts with one space; both null gives an empty string.
     */
    public String getFullName() {
        ArrayList<String> nameParts = new ArrayList<String>();
        if (this.firstName != null) {
            nameParts.add(firstName);
        }
        if (this.lastName != null) {
            nameParts.add(lastName);
        }
        return TextUtils.join(" ", nameParts);
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() { return facebookId; }

    public String getPendingEmail() {
        return pendingEmail;
    }

    public boolean getHasPassword() {
        return hasPassword;
    }

    /**
     * Example: "Ada  Byron King" gives first "Ada" and last "Byron King", with runs of spaces
     * reduced to one; "Ada" alone gives a null last name. Nothing is saved.
     */
    public void setFullName(String name) {
        String[] nameParts = name.split("\\s+");
        String lastName = null;
        if (nameParts.length > 1) {
            lastName = nameParts[1];
            for (int i = 2; i < nameParts.length; i++) {
                lastName += " " + nameParts[i];
            }
        }
        this.setFirstAndLastName(nameParts[0], lastName);
    }

    /**
     * Accepts either {"user": {...}} or the user object itself. pendingEmail changes only when
     * "emails" is present, and hasPassword is true only for the string "true" in any case.
     */
    public void updateWithJson(JSONObject responseJson) throws JSONException {
        JSONObject jsonUser;
        if (responseJson.has("user")) {
            jsonUser = responseJson.getJSONObject("user");
        } else {
            jsonUser = responseJson;
        }

        this.userId = JSONHelper.getString(jsonUser, "userId");
        this.defaultProfileId = JSONHelper.getString(jsonUser, "defaultProfileId");
        this.firstName = JSONHelper.getString(jsonUser, "firstName");
        this.lastName = JSONHelper.getString(jsonUser, "lastName");
        this.email = JSONHelper.getString(jsonUser, "email");
        this.profileImageUrl = JSONHelper.getString(jsonUser, "profileImageUrl");
        this.hasPassword = Boolean.parseBoolean(JSONHelper.getString(jsonUser, "hasPassword"));

        if (responseJson.has("emails")) {
            JSONArray emails = responseJson.getJSONArray("emails");
            this.pendingEmail = extractUnconfirmedEmail(emails);
        }

        this.save();
    }

    /**
     * Saved at once, so the token survives a restart.
     */
    public void setJsonWebToken(String token) {
        this.jsonWebToken = token;
        this.save();
    }

    public String getJsonWebToken() {
        return this.jsonWebToken;
    }

    /**
     * Reads the "yapp" claim as an object and reports SSO only when it holds an "sso" object with
     * an "org" entry.
     */
    public boolean isSignedInWithSSO() {
        if(this.jsonWebToken == null) {
            return false;
        }
        String yappClaim = "yapp";
        String ssoClaim = "sso";
        String orgAttr = "org";
        JWT jwt = new JWT(this.jsonWebToken);
        Claim claim = jwt.getClaim(yappClaim);
        JsonObject yappObj = claim.asObject(JsonObject.class);
        if(yappObj == null) {
            // token has no yapp claim
            return false;
        }
        JsonObject ssoObj = yappObj.getAsJsonObject(ssoClaim);
        // if sso claim exists and has an org, the user is logged in via SSO
        return ssoObj != null && ssoObj.get(orgAttr) != null;
    }

    /**
     * Follows the same claim path as isSignedInWithSSO and returns the "org" value as a string.
     */
    public String ssoOrganization() {
        if(jsonWebToken == null) {
            return null;
        }

        String yappClaim = "yapp";
        String ssoClaim = "sso";
        String orgAttr = "org";
        JWT jwt = new JWT(jsonWebToken);
        Claim claim = jwt.getClaim(yappClaim);
        JsonObject yappObj = claim.asObject(JsonObject.class);
        if(yappObj == null) {
            // token has no yapp claim
            return null;
        }
        JsonObject ssoObj = yappObj.getAsJsonObject(ssoClaim);
        if(ssoObj == null) {
            // token has no sso claim
            return null;
        }
        return ssoObj.get(orgAttr).getAsString();
    }

    /**
     * Android's JSONObject.put with a null value removes the key, so null fields are left out of
     * the result.
     */
    public JSONObject serializedIdentity() throws JSONException {
        JSONObject identityInfo = new JSONObject();
        identityInfo.put("firstName", this.firstName);
        identityInfo.put("lastName", this.lastName);
        identityInfo.put("avatarUrl", this.profileImageUrl);
        identityInfo.put("userId", this.userId);
        identityInfo.put("defaultProfileId", this.defaultProfileId);
        return identityInfo;
    }

    /**
     * Returns the first record marked unconfirmed; records that fail to parse are logged and
     * skipped, and null means none was found.
     */
    private String extractUnconfirmedEmail(JSONArray emails) {
        for (int i = 0; i < emails.length(); i++) {
            try {
                JSONObject emailRecord = emails.getJSONObject(i);
                boolean confirmed = emailRecord.getBoolean("confirmed");
                if (!confirmed) {
                    return emailRecord.getString("email");
                }
            } catch (JSONException exception) {
                Timber.e(exception);
            }
        }

        return null;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    @Override
    public String getDefaultProfileId() {
        return this.defaultProfileId;
    }

    /**
     * Sentry's user id is the client id, not the account id; the loggedInUserId tag is set or
     * removed to match the current login.
     */
    private void updateErrorTracking() {
        final User userContext = new User();
        userContext.setId(this.getClientId());
        Sentry.setUser(userContext);

        Sentry.configureScope(scope -> {
            if (this.userId == null) {
                scope.removeTag("loggedInUserId");
            } else {
                scope.setTag("loggedInUserId", this.userId);
            }
        });
    }
}
