/*
 * Base for the store operations. It holds the model repository, API client, database helper and
 * assets manager that each subclass uses, plus the executor on which subclasses run asset
 * installs, syncs and prunes after their background work.
 */
package us.calravo.android.data.storeOperations;

import bolts.Task;

import java.util.concurrent.Executor;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.ModelRepository;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.data.db.DatabaseHelper;

public class StoreOperation {

    protected final ModelRepository modelRepository;
    protected final YappApiClient yappApiClient;
    protected final DatabaseHelper databaseHelper;
    protected final YappAssetsManager yappAssetsManager;

    /**
     * Executor for continuations that run on the UI thread.
     */
    Executor uiThreadExecutor = Task.UI_THREAD_EXECUTOR;

    /**
     * Package-private, so subclasses must be declared in this package.
     */
    StoreOperation(ModelRepository modelRepository,
                   YappApiClient yappApiClient,
                   DatabaseHelper databaseHelper,
                   YappAssetsManager yappAssetsManager) {
        this.modelRepository = modelRepository;
        this.yappApiClient = yappApiClient;
        this.databaseHelper = databaseHelper;
        this.yappAssetsManager = yappAssetsManager;
    }
}
