package us.calravo.android.services

import bolts.Task
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import javax.inject.Singleton
import us.calravo.android.data.storeOperations.UniqueOperation

/**
 * Tracks all operations by key and makes sure the same operation is not performed multiple times.
 * If a duplicate operation is trying to be performed the existing operation will be returned instead.
 */
@Singleton
class OperationService {
    /**
     * Keyed by operationKey; an entry lives from the first perform call until its task completes,
     * so concurrent callers with the same key share one run.
     */
    private val operationsInProgress: ConcurrentMap<String, UniqueOperation> = ConcurrentHashMap()

    fun perform(candidateOperation: UniqueOperation): Task<*> {
        // only add operation if it's not already doing something
        val existingOperation = operationsInProgress.putIfAbsent(candidateOperation.operationKey, candidateOperation)

        if (existingOperation != null) {
            // there was an existing operation, return that one instead
            return existingOperation.future
        }

        // Runs only for the caller whose putIfAbsent won, so executeAsync is never started twice
        // for a key while an entry exists.
        val task = candidateOperation.executeAsync()
        // remove this operation when its done
        task.continueWith {
            // Runs on success, failure or cancellation alike, so a failed operation can be retried
            // with the same key.
            operationsInProgress.remove(candidateOperation.operationKey)
            null
        }
        return task
    }
}
