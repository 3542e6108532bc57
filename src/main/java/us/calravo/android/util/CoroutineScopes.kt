package us.calravo.android.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Scopes told apart by type so that Dagger can inject each one. Each scope has a SupervisorJob, so
 * one failed coroutine does not cancel the others.
 */
class DefaultCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope

/**
 * Each scope needs its own type, so that each one can be bound and injected separately.
 */
class IOCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope

class MainCoroutineScope(override val coroutineContext: CoroutineContext) : CoroutineScope

/**
 * Named like the class so that it reads as a default constructor. Each call makes a new
 * SupervisorJob, so separate scopes are cancelled independently.
 */
fun DefaultCoroutineScope(): DefaultCoroutineScope = DefaultCoroutineScope(SupervisorJob() + Dispatchers.Default)

fun IOCoroutineScope(): IOCoroutineScope = IOCoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * Dispatchers.Main needs an Android main dispatcher on the classpath, or it fails when first used.
 */
fun MainCoroutineScope(): MainCoroutineScope = MainCoroutineScope(SupervisorJob() + Dispatchers.Main)
