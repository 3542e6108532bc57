/*
 * Declares an operation identified by a string key that runs asynchronously as a bolts Task.
 */
package us.calravo.android.data.storeOperations

import bolts.Task

interface UniqueOperation {
    val operationKey: String
    val future: Task<*>

    fun executeAsync(): Task<*>
}
