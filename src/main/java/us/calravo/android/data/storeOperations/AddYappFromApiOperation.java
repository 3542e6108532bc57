package us.calravo.android.data.storeOperations;

import android.database.sqlite.SQLiteConstraintException;

import bolts.Task;
import bolts.TaskCompletionSource;

import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Installation;
import us.calravo.android.models.Yapp;

/**
 * Fetches the {@link JSONObject}s for a {@link Yapp} and its {@link Installation}
 * from the Yapp and Installations APIs. Then persists them to the {@link us.calravo.android.data.db.DatabaseHelper},
 * creates the corresponding model representations, and then asynchronously installs any bundled
 * Yapp assets for the newly installed {@link Yapp}.
 */
public class AddYappFromApiOperation extends StoreOperation implements UniqueOperation {

    /**
     * Identifies the Yapp to fetch; it also forms part of the operation key, so two operations for
     * the same id share a key.
     */
    private String yappId;
    /**
     * Installation JSON supplied by the caller; when null it is fetched from the Installations API
     * inside executeAsync.
     */
    private JSONObject installationJSONObject;

    /**
     * Created once in the constructor so getFuture returns the same task before and after
     * executeAsync runs.
     */
    private Task<Yapp> future;
    TaskCompletionSource<Yapp> tcs;

    public AddYappFromApiOperation(ModelRepository modelRepository,
                                   YappApiClient yappApiClient,
                                   DatabaseHelper databaseHelper,
                                   YappAssetsManager yappAssetsManager,
                                   String yappId,
                                   JSONObject installationJSONObject) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
        this.yappId = yappId;
        this.installationJSONObject = installationJSONObject;
        this.tcs = Task.create();
        this.future = tcs.getTask();
    }

    public AddYappFromApiOperation(ModelRepository modelRepository,
                                   YappApiClient yappApiClient,
                                   DatabaseHelper databaseHelper,
                                   YappAssetsManager yappAssetsManager,
                                   String yappId) {
        this(modelRepository, yappApiClient, databaseHelper, yappAssetsManager, yappId, null);
    }


    @Override
    public String getOperationKey() {
        // Example: a yappId of "abc" gives the class's canonical name followed by ":abc".
        // Operations for different ids therefore get different keys.
        return String.format("%s:%s", getClass().getCanonicalName(), yappId);
    }

    @Override
    public Task<Yapp> getFuture() {
        return this.future;
    }

    @Override
    public Task<Yapp> executeAsync() {
        try {
            // The background work is chained, not awaited, so executeAsync returns the future
            // right away and its result arrives through tcs.
            Task.callInBackground(() -> {
                /* Fetch json from Yapps and Installations APIs, and construct model representations */
                JSONObject yappJSONObject = yappApiClient.getYapp(yappId);
                // A null response fails the task, and the continuation below passes that error on
                // to tcs.
                if (yappJSONObject == null) throw new Exception("Failed to fetch Yapp json");

                // A local copy is used so that a fetched installation never overwrites the field
                // supplied by the caller.
                JSONObject installationJSONObject = this.installationJSONObject;
                if (installationJSONObject == null) {
                    installationJSONObject = yappApiClient.getInstallation(yappId);
                }
                if (installationJSONObject == null) {
                    throw new Exception("Failed to fetch Installation json");
                }

                Yapp yapp;
                Installation installation;

                yapp = new Yapp(yappJSONObject);
                installation = new Installation(installationJSONObject);
                yapp.installation = installation;

                // Runs before anything is written, so a mismatched pair never reaches the database
                // or the model repository.
                detectYappIdMismatch(yappJSONObject, installationJSONObject, yapp, installation);

                /* Persist json, add model representations */
                databaseHelper.insertYapp(yappJSONObject);
                // The JSON is persisted before the models are added to the repository. If an
                // insert throws, no models are added.
                databaseHelper.insertInstallation(installationJSONObject);
                modelRepository.addYappModel(yapp);
                modelRepository.addInstallationModel(installation);
                /* set result to yapp for use in callback */
                return yapp;

            }).continueWith(task -> {
                if (task.isCancelled()) {
                    // A cancelled fetch resolves to a null Yapp rather than an error, so callers
                    // must handle null.
                    tcs.setResult(null);
                } else if (task.isFaulted()) {
                    /* Exceptions bubble to here. */
                    Exception e = task.getError();
                    if (e instanceof SQLiteConstraintException) {
                        Timber.e(e);
                    } else {
                        Timber.e(e);
                    }
                    // The error is passed to the future after logging, so callers see the original
                    // exception.
                    tcs.setError(e);
                } else {
                    /* install assets for yapp, then set result of installation to Yapp */
                    task.continueWith(assetsTask -> {
                        Yapp installedYapp = assetsTask.getResult();
                        yappAssetsManager.installAssetsForYapp(installedYapp);
                        return null;
                    }, uiThreadExecutor);
                    tcs.setResult(task.getResult());
                }
                return null;
            });
        } catch (Exception e) {
            Timber.e(e);
            tcs.setError(e);
        }
        return this.future;
    }

    /**
     * Throws if the Yapp's id does not match the Installation's app id, logging
     * both JSON payloads (truncated) before rethrowing.
     */
    private void detectYappIdMismatch(JSONObject yappJson, JSONObject installationJson, Yapp yapp, Installation installation) throws Exception {
        try {
            // A case-insensitive comparison, so ids that differ only in letter case count as
            // matching.
            if (!yapp.getId().equalsIgnoreCase(installation.getAppId())) {
                throw new Exception("Yapp ID <" + yapp.getId() + "> does not match Installation App ID <" + installation.getAppId() + ">");
            }
        } catch (Exception e) {
            // Both payloads are cut to 1024 characters so that large JSON does not flood the log.
            Timber.e(e, "Caught exception while validating JSON, installationJson: " + truncatedJson(installationJson, 1024) + ", yappJson: " + truncatedJson(yappJson, 1024));
            throw e;
        }
    }

    /**
     * Generates the string version of a JSONObject truncated to maxLength characters.
     */
    private static String truncatedJson(JSONObject json, int maxLength) {
        if (json == null) return null;

        String jsonStr = json.toString();
        if (jsonStr == null) return null;

        // Example: a 3000-character JSON string with maxLength 1024 yields its first 1024
        // characters; shorter strings are returned whole.
        return jsonStr.substring(0, Math.min(maxLength, jsonStr.length()));
    }

}
