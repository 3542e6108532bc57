package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;

public class RemoveYappOperation extends StoreOperation {

    public RemoveYappOperation(ModelRepository modelRepository,
                               YappApiClient yappApiClient,
                               DatabaseHelper databaseHelper,
                               YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
    }

    /**
     * Removes a yapp from the local stores and then prunes the bundled Yapp assets.
     *
     * @return a task that resolves to true once the removal has run
     */
    public Task<Boolean> executeAsync(String yappId) {
        final TaskCompletionSource<Boolean> tcs = Task.create();
        try {
            Task.callInBackground(() -> {
                // Fetch the yapp before removal so its assets can still be pruned
                Yapp yapp = modelRepository.getYappById(yappId);
                modelRepository.removeYappById(yappId);
                // The installation is removed using the Yapp id, so installations are keyed by the
                // id of their Yapp.
                modelRepository.removeInstallationById(yappId);
                databaseHelper.deleteYappData(yappId);
                return yapp;
            }).continueWith(task -> {
                /* task's result (yapp) is a parameter for nested task */
                task.continueWith(assetsTask -> {
                    Yapp pruneYapp = assetsTask.getResult();
                    yappAssetsManager.pruneAssetsForRemovedYapp(pruneYapp);
                    return null;
                }, uiThreadExecutor);
                // Resolves without waiting for assets to be pruned.
                tcs.setResult(true);
                return null;
            });
        } catch (Exception e) {
            tcs.setError(e);
        }
        return tcs.getTask();
    }
}
