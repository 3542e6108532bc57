package us.calravo.android.services

import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.annotation.Subscribe
import java.util.UUID
import java9.util.concurrent.CompletableFuture
import javax.inject.Inject
import timber.log.Timber
import us.calravo.android.services.bus.YappBridgeEvent
import us.calravo.android.util.writableMapFrom

/**
 * This class handles the communication between the native and React-Native code. Events emitted
 * from the native side are posted through RxBus.
 */
class YappBridgeNative @Inject constructor(private val bus: Bus) {
    /**
     * Keyed by full event name, then by callback key from on, so one event can hold several
     * callbacks.
     */
    private var callbacksByEvent: MutableMap<String, MutableMap<String, ObjFunc>> = mutableMapOf()

    /** Registered with the bus from the first callback on, so that events reach the callbacks. */
    private var registeredWithBus = false

    /**
     * This method "emits" an event from the "native" side of things. This will really cause any
     * bridge events subscribed to in react-native to fire.
     */
    fun emit(eventName: String, payload: Map<String, Any?>, eventId: String? = null) {
        val pack = YappBridgeEvent(eventName, payload.writableMapFrom(), eventId)
        bus.post(pack)
    }

    fun emitForResult(
            eventName: String,
            payload: Map<String, Any?>?,
            progress: ObjFunc?
    ): CompletableFuture<Any?> {
        val future = CompletableFuture<Any?>()
        // Callbacks are registered before the event is emitted, so a reply raised synchronously
        // during emit still finds its listener.
        val eventId = wireResultTracking(eventName, payload, future, progress)
        emit(eventName, payload ?: mapOf(), eventId)
        return future
    }

    fun emitSuccessResult(originalEventName: String, eventId: String, payload: Map<String, Any?>) {
        // The event name must match the one registered in wireResultTracking,
        // "<event>:success:<eventId>", or the waiting future never completes.
        emit("$originalEventName:success:$eventId", payload)
    }

    fun emitFailureResult(originalEventName: String, eventId: String, payload: Map<String, Any?>) {
        emit("$originalEventName:failure:$eventId", payload)
    }

    fun emitProgress(originalEventName: String, eventId: String, payload: Map<String, Any?>) {
        emit("$originalEventName:progress:$eventId", payload)
    }

    private fun wireResultTracking(
            eventName: String,
            payload: Map<String, Any?>?,
            future: CompletableFuture<Any?>,
            progress: ObjFunc?
    ): String {
        // A fresh UUID per request keeps concurrent requests for the same event name from
        // receiving each other's results.
        val eventId = UUID.randomUUID().toString().lowercase()
        val successEventName = "$eventName:success:$eventId"
        val failureEventName = "$eventName:failure:$eventId"
        val progressEventName = "$eventName:progress:$eventId"

        var successCallbackKey: String? = null
        var failureCallbackKey: String? = null
        var progressCallbackKey: String? = null

        // Each result event is one-shot: whichever of success or failure arrives first removes all
        // three callbacks, so a later result or progress event finds nothing registered.
        val unwireResultTracking = {
            successCallbackKey?.let { off(successEventName, it) }
            failureCallbackKey?.let { off(failureEventName, it) }
            progressCallbackKey?.let { off(progressEventName, it) }
        }

        successCallbackKey = on(successEventName, {
            unwireResultTracking()
            future.complete(it)
        })
        failureCallbackKey = on(failureEventName, {
            unwireResultTracking()
            // Any failure payload completes the future exceptionally; a payload that is not a
            // Throwable is wrapped so its contents still reach the caller.
            future.completeExceptionally(it as? Throwable ?: RuntimeException(it.toString()))
        })
        if (progress != null) {
            progressCallbackKey = on(progressEventName, progress)
        }

        return eventId
    }

    /**
     * Lets us wait on an event emitted from the "React-Native" side of things, and handle it.
     */
    private fun on(eventName: String, callback: ObjFunc): String {
        if (!registeredWithBus) {
            bus.register(this)
            registeredWithBus = true
        }
        var map = callbacksByEvent?.get(eventName)
        if (map == null) {
            map = mutableMapOf()
            callbacksByEvent[eventName] = map
        }
        val callbackKey = UUID.randomUUID().toString().lowercase()
        map[callbackKey] = callback
        return callbackKey
    }

    /**
     * Runs the callbacks registered for an event on the bus, such as a result that the page or
     * React Native sends back.
     */
    @Subscribe
    fun handleYappBridgeEvent(event: YappBridgeEvent) {
        callbacksByEvent[event.eventName]?.values?.toList()?.forEach { it(event.payload) }
    }

    internal fun off(eventName: String, callbackKey: String) {
        val map = callbacksByEvent?.get(eventName)
        // Removing an unknown key only logs a warning, so calling off twice is harmless.
        if (map == null || map[callbackKey] == null) {
            Timber.w("Attempting to remove callback for event $eventName that has not been registered")
            return
        }
        map.remove(callbackKey)
    }
}
