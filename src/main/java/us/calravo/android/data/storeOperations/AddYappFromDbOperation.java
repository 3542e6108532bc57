package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Installation;
import us.calravo.android.models.Yapp;

/**
 * Creates model representations of {@link Yapp} and {@link Installation}s from JSON data
 * stored in {@link DatabaseHelper} and instantiates bundled assets for the new {@link Yapp}.
 */
public class AddYappFromDbOperation extends StoreOperation {

    /**
     * Declares its own field that hides the one inherited from StoreOperation; both hold the same
     * UI thread executor.
     */
    Executor uiThreadExecutor = Task.UI_THREAD_EXECUTOR;

    public AddYappFromDbOperation(ModelRepository modelRepository,
                                  YappApiClient yappApiClient,
                                  DatabaseHelper databaseHelper,
                                  YappAssetsManager yappAssetsManager) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
    }

    /**
     * Each call gets its own completion source, so one instance can run several loads
     * independently.
     */
    public Task<Yapp> executeAsync(JSONObject yappJSONObject, JSONObject installationJSONObject) {
        final TaskCompletionSource<Yapp> tcs = Task.create();
        try {
            Task.callInBackground(() -> {
                /* initialize Yapp instance and its Installation */
                Yapp yapp;
                Installation installation;

                yapp = new Yapp(yappJSONObject);
                installation = new Installation(installationJSONObject);

                /*
                 * Stored data whose Yapp id does not match the installation's app id
                 * is deleted and the operation fails.
                 */
                if (!yapp.getId().equalsIgnoreCase(installation.getAppId())) {
                    String msg = "Yapp ID <" + yapp.getId() + "> does not match Installation App ID <" + installation.getAppId() + ">";
                    Timber.i(msg);
                    databaseHelper.deleteYappData(yapp.getId());
                    throw new Exception(msg);
                }

                // The installation is attached only after the id check passes.
                yapp.installation = installation;

                /* store new models in memory for use in immediate callers */
                modelRepository.addYappModel(yapp);
                modelRepository.addInstallationModel(installation);
                return yapp;
            }).continueWith(task -> {
                if (task.isCancelled()) {
                    /* does nothing */
                } else if (task.isFaulted()) {
                    /* encountered error constructing model representations from JSON data */
                    Timber.e(task.getError());
                    tcs.setError(task.getError());
                } else {
                    // Asset installation runs on the UI thread afterwards and is not awaited by
                    // the returned task.
                    task.continueWith(assetsTask -> {
                        Yapp yapp = assetsTask.getResult();
                        yappAssetsManager.installAssetsForYapp(yapp);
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
        return tcs.getTask();
    }
}
