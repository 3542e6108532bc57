/*
 * Pairs a Pusher event name with its listening object and subscription listener.
 */
package us.calravo.android.services

import com.pusher.client.channel.SubscriptionEventListener

internal data class BoundEvent(
    val eventName: String,
    val listeningObject: Any,
    val listener: SubscriptionEventListener
)
