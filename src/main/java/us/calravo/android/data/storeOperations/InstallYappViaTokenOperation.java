/*
 * Installs a Yapp from a token. The API creates an installation and returns its JSON, and the Yapp
 * id is read from that JSON's "data" object. An AddYappFromApiOperation, performed through the
 * OperationService, then fetches the Yapp, stores both records and builds the models. The returned
 * task carries that operation's Yapp or the first error met.
 */
package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAlreadyInstalledError;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.OperationService;

public class InstallYappViaTokenOperation extends StoreOperation {

    private OperationService operationService;

    public InstallYappViaTokenOperation(ModelRepository modelRepository,
                                        YappApiClient yappApiClient,
                                        DatabaseHelper databaseHelper,
                                        YappAssetsManager yappAssetsManager,
                                        OperationService operationService) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
        this.operationService = operationService;
    }

    /**
     * Performs an {@link AddYappFromApiOperation} with the {@link JSONObject} result of
     * the Yapp installation.
     *
     * @return a Task to observe the result of the AddYappFromApiOperation
     */
    public Task<Yapp> executeAsync(String token) {
        final TaskCompletionSource<Yapp> tcs = new TaskCompletionSource<>();
        try {
            Task.callInBackground(() -> {
                JSONObject installationJson;
                String yappId;
                try {
                    installationJson = yappApiClient.createInstallation(token);
                    // getJSONObject throws a JSONException when there is no "data" object, which
                    // these catches handle.
                    // optString itself returns an empty string, not null, when "id" is missing.
                    yappId = installationJson.getJSONObject("data").optString("id");
                } catch (PrivateAppInstallFailed | IOException | JSONException | YappApiClient.YappInstallFailed e) {
                    tcs.setError(e);
                    return null;
                }
                // A Yapp already in the repository with this id fails the task with
                // YappAlreadyInstalledError instead of adding it a second time.
                if (yappId != null && modelRepository.getYappById(yappId) != null) {
                    tcs.setError(new YappAlreadyInstalledError());
                    return null;
                }

                // The installation JSON from the create call is passed in, so the add operation
                // uses it and fetches only the Yapp JSON from the API.
                AddYappFromApiOperation addYappFromApiOperation =
                        new AddYappFromApiOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager, yappId, installationJson);

                operationService.perform(addYappFromApiOperation).continueWith(task -> {
                    if (task.isFaulted()) {
                        tcs.setError(task.getError());
                        return null;
                    } else {
                        // perform's task is cast back to Yapp, so a successful add resolves this
                        // task with the added Yapp.
                        tcs.setResult((Yapp) task.getResult());
                    }
                    return null;
                });
                return null;
            });

        } catch (Exception e) {
            tcs.setError(e);
        }

        return tcs.getTask();
    }
}
