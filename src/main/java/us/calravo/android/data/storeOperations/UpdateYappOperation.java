package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import org.json.JSONObject;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;

public class UpdateYappOperation extends StoreOperation {

    public UpdateYappOperation(ModelRepository modelRepository,
                               YappApiClient yappApiClient,
                               DatabaseHelper databaseHelper,
                               YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
    }

    /**
     * Fetches a new Yapp JSON from the API, merges it into the existing Yapp model,
     * updates the stored JSON and marks the Yapp as pending update.
     * Assumes that the Yapp already exists locally.
     * <p/>
     * It also syncs the bundled Yapp assets.
     *
     * @return The result is a Yapp.
     */
    public Task<Yapp> executeAsync(String yappId) {
        final TaskCompletionSource<Yapp> tcs = Task.create();
        try {
            Task.callInBackground(() -> {
                JSONObject yappJSON = yappApiClient.getYapp(yappId);
                // Expects the Yapp to be in memory already; if it is missing, mergeJson throws.
                Yapp yapp = modelRepository.getYappById(yappId);

                yapp.mergeJson(yappJSON);
                databaseHelper.updateYapp(yappId, yappJSON.toString());
                // The pending-update flag is set only after the database write succeeds.
                yapp.setPendingUpdate(true);
                return yapp;
            }).continueWith(task -> {
                // Syncing assets runs on the UI thread afterwards. A failed fetch, merge or update
                // fails tcs with the error.
                if (task.isFaulted()) {
                    tcs.setError(task.getError());
                    return null;
                }
                task.continueWith(assetTask -> {
                    Yapp updatedYapp = assetTask.getResult();
                    yappAssetsManager.syncAssetsForUpdatedYapp(updatedYapp);
                    return null;
                }, uiThreadExecutor);
                tcs.setResult(task.getResult());
                return null;
            });
        } catch (Exception e) {
            tcs.setError(e);
        }
        return tcs.getTask();
    }
}
