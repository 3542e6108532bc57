/*
 * Removes a Yapp's installation first on the server and then from the local stores: the remote
 * delete runs on a background thread, and only after it returns does a RemoveYappOperation clear
 * the models, stored JSON and assets.
 */
package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;

public class DeleteInstallationOperation extends StoreOperation {

    public DeleteInstallationOperation(ModelRepository modelRepository,
                                       YappApiClient yappApiClient,
                                       DatabaseHelper databaseHelper,
                                       YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
    }

    public Task<Void> executeAsync(final String yappId) {
        final TaskCompletionSource<Void> tcs = new TaskCompletionSource<>();
        Task.callInBackground(() -> {
            // An IOException from the remote delete fails the returned task and skips the local
            // removal, so local data stays until the server call succeeds.
            try {
                yappApiClient.deleteInstallation(yappId);
                /* once deleted remotely, remove the yapp from the local stores */
                RemoveYappOperation removeYappOperation =
                        new RemoveYappOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);

                // The returned task resolves with null once the nested removal task finishes.
                removeYappOperation.executeAsync(yappId).continueWith(task -> {
                    if (task.isCompleted()) {
                        tcs.setResult(null);
                    }
                    return null;
                });

            } catch (IOException e) {
                tcs.setError(e);
            }
            return null;
        });

        return tcs.getTask();
    }
}
