package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;

/**
 * Loads model representations of {@link Yapp}s from serialized JSON data stored in
 * {@link us.calravo.android.data.db.DatabaseHelper}.
 */
public class LoadYappsFromDatabaseOperation extends StoreOperation {

    private TaskCompletionSource<Integer> tcs;

    public LoadYappsFromDatabaseOperation(ModelRepository modelRepository,
                                          YappApiClient yappApiClient,
                                          DatabaseHelper databaseHelper,
                                          YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
        tcs = new TaskCompletionSource<>();
    }

    public Task<Integer> getTask() {
        return tcs.getTask();
    }

    /**
     * Reads every stored Yapp/Installation JSON pair from the
     * {@link us.calravo.android.data.db.DatabaseHelper} and adds its models through an
     * {@link AddYappFromDbOperation}.
     * @return a {@link Task} resolving to the number of pairs that were loaded
     */
    public Task<Integer> executeAsync() {
        // The callable completes tcs itself and returns null, so the background task's own result
        // is unused.
        Task.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                /* fetches Cursor of {yappJSON, installationJSON} tuples */
                DatabaseHelper.YappJSONCursor yappJSONCursor = databaseHelper.fetchYappsAndInstallations();
                ArrayList<Task<Yapp>> tasks = new ArrayList<>();

                /* iterate through tuples and perform a AddYappFromDbOperation for each one */
                while (yappJSONCursor.moveToNext()) {
                    String yappJSONString = yappJSONCursor.getYappJSON();
                    String installationJSONString = yappJSONCursor.getInstallationJSON();
                    try {
                        AddYappFromDbOperation operation = new AddYappFromDbOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
                        // Malformed stored JSON is logged and skipped, so it is not counted in the
                        // result.
                        tasks.add(operation.executeAsync(new JSONObject(yappJSONString), new JSONObject(installationJSONString)));
                    } catch (JSONException e) {
                        Timber.w(e.getMessage());
                    }
                }
                // The cursor is closed only when the loop completes; an exception while iterating
                // would skip the close.
                yappJSONCursor.close();

                /* wait for all Tasks (Yapp instantiations) to complete before resolving */
                try {
                    // This blocks the background thread until every add has finished, failures
                    // included.
                    Task.whenAll(tasks).waitForCompletion();
                    // The count is the number of add operations started, not the number that
                    // succeeded.
                    tcs.setResult(tasks.size());
                } catch (Exception e) {
                    Timber.e(e, e.getMessage());
                    tcs.setError(e);
                }
                return null;
            }
        });
        return tcs.getTask();
    }
}
