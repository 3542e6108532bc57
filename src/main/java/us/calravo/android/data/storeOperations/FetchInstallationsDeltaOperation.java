/*
 * Brings local Yapps in line with the server. It sends the (id, version) pairs of every Yapp and
 * its Installation held in the ModelRepository to the delta endpoint. It then starts one operation
 * for each id listed in the reply's additions, removals, Yapp updates and installation updates.
 * Additions go through the OperationService, while the other three kinds run their operations
 * directly. The returned task resolves once every started operation has finished.
 */
package us.calravo.android.data.storeOperations;

import bolts.Task;
import bolts.TaskCompletionSource;

import java.util.ArrayList;

import org.json.JSONObject;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.DeltaResult;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.YappTuple;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.OperationService;

/**
 * Fetches the installations delta from the API and applies its additions,
 * removals and updates to the local stores.
 */
public class FetchInstallationsDeltaOperation extends StoreOperation {

    /**
     * Used only to perform the AddYappFromApiOperations for the delta's additions.
     */
    private OperationService operationService;

    public FetchInstallationsDeltaOperation(ModelRepository modelRepository,
                                            YappApiClient yappApiClient,
                                            DatabaseHelper databaseHelper,
                                            YappAssetsManager yappAssetsManager,
                                            OperationService operationService) {
        super(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
        this.operationService = operationService;
    }

    /**
     * Processes additions, removals, and updates from the API Delta and then resolves
     * resulting in true if the delta API had additions, removals or updates, and false otherwise.
     */
    public Task<Boolean> executeAsync() {
        final TaskCompletionSource<Boolean> tcs = Task.create();
        try {
            Task.callInBackground(() -> {
                /* utility class that generates local tuples (id, version) for the Delta API */
                TuplesForDelta localTuples = new TuplesForDelta();
                JSONObject deltaJSON = yappApiClient.installationsWithDelta(localTuples.getYappTuples(), localTuples.getInstallationTuples());
                // A null reply resolves the task with false without touching the local stores.
                if (deltaJSON == null) {
                    tcs.setResult(false);
                    return null;
                }

                // getJSONObject throws a JSONException when "meta" is absent. That faults the
                // background task, and the final continuation passes the error to the returned
                // task.
                DeltaResult result = new DeltaResult(deltaJSON.getJSONObject("meta"));
                // Collects the task of every started operation; for example, a delta with two
                // additions and one removal yields three tasks.
                ArrayList<Task<?>> tasks = new ArrayList<>();
                /* additions */
                for (String yappId : result.additions) {
                    AddYappFromApiOperation addYappFromApiOperation =
                            new AddYappFromApiOperation(modelRepository, yappApiClient, databaseHelper,
                                    yappAssetsManager, yappId);
                    tasks.add(operationService.perform(addYappFromApiOperation));
                }
                /* removals */
                for (String yappId : result.removals) {
                    RemoveYappOperation removeYappOperation =
                            new RemoveYappOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
                    tasks.add(removeYappOperation.executeAsync(yappId));
                }
                /* yapp updates */
                for (String yappId : result.yappUpdates) {
                    UpdateYappOperation op =
                            new UpdateYappOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
                    tasks.add(op.executeAsync(yappId));
                }
                /* installation updates */
                for (String yappId : result.installationUpdates) {
                    UpdateInstallationOperation op =
                            new UpdateInstallationOperation(modelRepository, yappApiClient, databaseHelper, yappAssetsManager);
                    tasks.add(op.executeAsync(yappId));
                }

                // continueWith runs whether or not individual operations failed, so the result is
                // hasChanges even when some of them faulted. An empty list completes at once.
                Task.whenAll(tasks).continueWith(task -> {
                    tcs.setResult(result.hasChanges);
                    return null;
                });
                return null;

            }).continueWith(task -> {
                // Only a fault is forwarded here. On success the callable has already arranged for
                // tcs to be resolved, either with false or from the whenAll continuation.
                if (task.isFaulted()) {
                    tcs.setError(task.getError());
                }
                return null;
            });
        } catch (Exception e) {
            tcs.setError(e);
        }

        return tcs.getTask();
    }

    /**
     * Builds two parallel lists from the repository's Yapps, so index i of each list refers to the
     * same Yapp: its own id and version, and its installation's id and version. It reads
     * yapp.installation for each Yapp, so every Yapp in the repository needs an attached
     * Installation.
     */
    private class TuplesForDelta {
        private ArrayList<YappTuple> yappTuples;
        private ArrayList<YappTuple> installationTuples;

        ArrayList<YappTuple> getYappTuples() {
            return yappTuples;
        }

        ArrayList<YappTuple> getInstallationTuples() {
            return installationTuples;
        }

        TuplesForDelta() {
            this.yappTuples = new ArrayList<>();
            this.installationTuples = new ArrayList<>();
            for (Yapp yapp : modelRepository.getYapps()) {
                yappTuples.add(new YappTuple(yapp.getId(), yapp.getVersion()));
                installationTuples.add(new YappTuple(yapp.installation.getId(), yapp.installation.getVersion()));
            }
        }
    }
}
