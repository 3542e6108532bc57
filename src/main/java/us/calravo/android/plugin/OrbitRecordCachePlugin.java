/*
 * Connects JavaScript calls to a JSONAPIRecordCache whose entries are keyed by yapp id, record
 * type and record id. execute dispatches on the action name. Each handler reads its string
 * arguments synchronously through getArgument, then builds a CompletableFuture chain that runs the
 * cache call on the Bolts background executor and answers the callback on the UI thread. Reads
 * return the stored string or a JSONArray of strings; writes and removals answer 1. Any exception
 * raised in the chain is logged and sent as an error message, and execute returns before the cache
 * work finishes.
 */
package us.calravo.android.plugin;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import java9.util.concurrent.CompletableFuture;
import java9.util.function.Function;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

import timber.log.Timber;

import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.data.JSONAPIRecordCache;

public class OrbitRecordCachePlugin extends YappCordovaPlugin {
    /**
     * Bolts' shared background pool; all cache access runs here, never on the thread that calls
     * execute.
     */
    private static final ExecutorService BACKGROUND = Task.BACKGROUND_EXECUTOR;
    /**
     * Posts to the Android main thread; every success and error in this class is delivered from
     * it.
     */
    private static final Executor UI_THREAD = Task.UI_THREAD_EXECUTOR;
    @Inject
    JSONAPIRecordCache recordCache;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A matched action returns true at once, and its result arrives later through the
        // callback.
        if ("getRecord".equals(action)) {
            getRecord(args, callbackContext);
            return true;
        } else if ("getAllRecords".equals(action)) {
            getAllRecords(args, callbackContext);
            return true;
        } else if ("getRecordsOfType".equals(action)) {
            getRecordsOfType(args, callbackContext);
            return true;
        } else if ("setRecord".equals(action)) {
            setRecord(args, callbackContext);
            return true;
        } else if ("removeRecord".equals(action)) {
            removeRecord(args, callbackContext);
            return true;
        } else if ("getInverseRelationships".equals(action)) {
            getInverseRelationships(args, callbackContext);
            return true;
        } else if ("setInverseRelationships".equals(action)) {
            setInverseRelationships(args, callbackContext);
            return true;
        } else {
            return false;
        }
    }

    private void getRecord(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The arguments are read before the chain starts, so a missing argument makes execute
        // throw synchronously and no future is created.
        final String yappId = getArgument(args, 0);
        final String recordType = getArgument(args, 1);
        final String recordId = getArgument(args, 2);
        // Starting from an already completed future lets the first thenApplyAsync move the cache
        // call onto BACKGROUND instead of running it on the caller's thread.
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> recordCache.getRecord(yappId, recordType, recordId), BACKGROUND)
            .thenApplyAsync((Function<String, Void>) record -> {
                callbackContext.success(record);
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e,"Error in getRecord");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void getRecordsOfType(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        final String recordType = getArgument(args, 1);
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> this.recordCache.getRecordsOfType(yappId, recordType), BACKGROUND)
            .thenApplyAsync((Function<List<String>, Void>) list -> {
                // The List<String> of stored record strings is wrapped into a JSONArray of
                // strings, with one element per record.
                callbackContext.success(new JSONArray(list));
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in getRecordsOfType");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void getAllRecords(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> this.recordCache.getAllRecords(yappId), BACKGROUND)
            .thenApplyAsync((Function<List<String>, Void>) list -> {
                callbackContext.success(new JSONArray(list));
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in getAllRecords");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void setRecord(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        final String recordType = getArgument(args, 1);
        final String recordId = getArgument(args, 2);
        final String record = getArgument(args, 3);
        // The write stage returns null; the next stage runs only if setRecord did not throw, and
        // then answers 1.
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> {
                this.recordCache.setRecord(yappId, recordType, recordId, record);
                return null;
            }, BACKGROUND)
            .thenApplyAsync(aVoid -> {
                callbackContext.success(1);
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in setRecord");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void removeRecord(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        final String recordType = getArgument(args, 1);
        final String recordId = getArgument(args, 2);
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> {
                // Removal also answers 1 when it completes without an exception; the cache call
                // returns nothing.
                this.recordCache.removeRecord(yappId, recordType, recordId);
                return null;
            }, BACKGROUND)
            .thenApplyAsync(aVoid -> {
                callbackContext.success(1);
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in removeRecord");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void getInverseRelationships(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        final String recordType = getArgument(args, 1);
        final String recordId = getArgument(args, 2);
        CompletableFuture.completedFuture(null)
            .thenApplyAsync(aVoid -> this.recordCache.getInverseRelationships(yappId, recordType, recordId), BACKGROUND)
            .thenApplyAsync((Function<String, Void>) relationships -> {
                callbackContext.success(relationships);
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in getRecordsOfType");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    private void setInverseRelationships(JSONArray args, CallbackContext callbackContext) throws JSONException {
        final String yappId = getArgument(args, 0);
        final String recordType= getArgument(args, 1);
        final String recordId = getArgument(args, 2);
        final String record = getArgument(args, 3);
        CompletableFuture<String[]> future = CompletableFuture.completedFuture(new String[]{yappId, recordType, recordId, record});
        future
            .thenApplyAsync(aVoid -> {
                // The lambda uses the captured locals, and the cache write runs on BACKGROUND like
                // the other writes.
                this.recordCache.setInverseRelationships(yappId, recordType, recordId, record);
                return null;
            }, BACKGROUND)
            .thenApplyAsync(aVoid -> {
                callbackContext.success(1);
                return null;
            }, UI_THREAD)
            .exceptionallyAsync(e -> {
                Timber.e(e, "Error in setInverseRelationships");
                callbackContext.error(e.getMessage());
                return null;
            }, UI_THREAD);
    }

    /**
     * Reads a positional argument through getString. When that throws JSONException, for example
     * for an index past the end, the position and the full argument list are logged at debug level
     * and the exception is rethrown to the handler and out of execute.
     */
    private String getArgument(JSONArray args, int position) throws JSONException {
        try {
            return args.getString(position);
        } catch (JSONException e) {
            Timber.d("Missing or unexpected argument at position %d\nAll arguments: %s", position, args);
            throw (e);
        }
    }
}
