/*
 * Refreshes one locally held Installation from the API. On a background thread it fetches the
 * Installation JSON for a Yapp id, merges it into the model already in the ModelRepository and
 * writes the same JSON to the database under that id. The returned task resolves to that same
 * model instance or fails with the error.
 */
package us.calravo.android.data.storeOperations;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Installation;

public class UpdateInstallationOperation extends StoreOperation {

    public UpdateInstallationOperation(ModelRepository modelRepository,
                                       YappApiClient yappApiClient,
                                       DatabaseHelper databaseHelper,
                                       YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
    }

    /**
     * Fetches a new installation JSON from the API, merges it into the existing
     * Installation model and updates the stored JSON.
     * Assumes that the Installation already exists locally.
     *
     * @return a task resolving to the updated Installation
     */
    public Task<Installation> executeAsync(final String yappId) {
        final TaskCompletionSource<Installation> tcs = new TaskCompletionSource<>();
        try {
            Task.callInBackground(new Callable<Installation>() {
                @Override
                public Installation call() throws Exception {
                    JSONObject installationJSON = yappApiClient.getInstallation(yappId);
                    // The Installation is looked up by the Yapp id, the same key used for the
                    // fetch and the database update. If none is held, the merge throws and the
                    // task fails.
                    Installation installation = modelRepository.getInstallationById(yappId);

                    installation.mergeJson(installationJSON);
                    // The stored copy is the fetched JSON string, not the merged model, keyed by
                    // the Yapp id.
                    databaseHelper.updateInstallation(yappId, installationJSON.toString());
                    return installation;
                }
            }).continueWith(new Continuation<Installation, Void>() {
                @Override
                public Void then(Task<Installation> task) throws Exception {
                    // On failure the returned task carries the error.
                    if (task.isFaulted()) {
                        tcs.setError(task.getError());
                    } else {
                        tcs.setResult(task.getResult());
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Catches only exceptions thrown while scheduling; errors inside call() reach tcs
            // through the continuation.
            tcs.setError(e);
        }
        return tcs.getTask();
    }
}
