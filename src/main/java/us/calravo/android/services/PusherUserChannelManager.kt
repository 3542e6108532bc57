/*
 * Shares one subscription to the current user's push channel among listeners, keyed by event name
 * and listening object. Add, remove and reset each launch a coroutine on the default scope and
 * lock the manager, so the channel field and bound-event list change under one lock; the calls
 * return before that work runs. Adding subscribes lazily and connects. Removing schedules a
 * delayed disconnect that fires only if no events remain bound.
 */
package us.calravo.android.services

import com.pusher.client.Pusher
import com.pusher.client.channel.Channel
import com.pusher.client.channel.SubscriptionEventListener
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import us.calravo.android.data.Session
import us.calravo.android.util.DefaultCoroutineScope

class PusherUserChannelManager @Inject constructor(
    private val pusher: Pusher,
    private val yappSession: Session,
    private val defaultCoroutineScope: DefaultCoroutineScope
) {

    private var pushChannel: Channel? = null
    /**
     * Read from the session on each access, so user 42 gives "user_42"; an already-subscribed
     * channel keeps its name until reset clears it.
     */
    private val channelName: String
        get() = "user_${yappSession.userId}"
    private val boundEvents = mutableListOf<BoundEvent>()

    fun addListener(eventName: String, listeningObject: Any, listener: SubscriptionEventListener) {
        defaultCoroutineScope.launch {
            synchronized(this@PusherUserChannelManager) {
                // Subscribes only on the first add after construction or reset; later adds reuse
                // the channel.
                pushChannel = pushChannel ?: pusher.subscribe(channelName)
                boundEvents.add(BoundEvent(eventName, listeningObject, listener))
                pushChannel!!.bind(eventName, listener)
                pusher.connect()
            }
        }
    }

    fun removeListener(eventName: String, listeningObject: Any, listener: SubscriptionEventListener) {
        defaultCoroutineScope.launch {
            synchronized(this@PusherUserChannelManager) {
                // Matches by event name and identity of the listening object, then unbinds the
                // listener stored with the first match.
                boundEvents.indexOfFirst { eventName == it.eventName && listeningObject === it.listeningObject }
                    .takeIf {
                        it > -1
                    }?.let { index ->
                        val boundEvent = boundEvents[index]
                        boundEvents.removeAt(index)
                        pushChannel?.unbind(eventName, boundEvent.listener)
                    }

            }

            // disconnect pusher after a delay if there are no more bound events
            // don't block this coroutine by accident
            defaultCoroutineScope.launch {
                // If a listener is added during these 2000 ms, the list is non-empty and the
                // connection stays open.
                delay(PUSHER_TIMEOUT_MS)
                // Locks the manager, so this block excludes the synchronized blocks elsewhere.
                synchronized(this@PusherUserChannelManager) {
                    val toDisconnect = boundEvents.isEmpty()
                    if (toDisconnect) {
                        pusher.disconnect()
                    }
                }
            }
        }

    }

    /**
     * Disconnects pusher and drops the push channel and all bound events, so that the next listener
     * subscribes to the current user's channel.
     */
    fun reset() {
        defaultCoroutineScope.launch {
            synchronized(this@PusherUserChannelManager) {
                // disconnect first
                pusher.disconnect()
                pushChannel?.let { pushChannel ->
                    boundEvents.forEach {
                        pushChannel.unbind(it.eventName, it.listener)
                    }
                    // Unsubscribes only when the channel reports it is subscribed.
                    if (pushChannel.isSubscribed) {
                        pusher.unsubscribe(pushChannel.name)
                    }
                }

                pushChannel = null
                boundEvents.clear()
            }
        }
    }

    @JvmOverloads
    fun simulatePusherEvent(eventName: String, data: String? = null) {
        // Calls each matching listener directly on the caller's thread, with the current channel
        // name, without going through the connection.
        boundEvents.forEach {
            if(it.eventName == eventName) {
                it.listener.onEvent(channelName, eventName, data)
            }
        }
    }


    companion object {
        const val EMAIL_CONFIRMED_PUSHER_EVENT_NAME = "email_confirmed"
        private const val PUSHER_TIMEOUT_MS = 2_000L
    }
}
