/*
 * Keeps the currently open Yapp and gives plugins the signed-in user's identity, and lets them
 * change the user's name both in the local session and on the server.
 */
package us.calravo.android.services

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONException
import timber.log.Timber
import us.calravo.android.api.YappApiClient
import us.calravo.android.data.ProfileStore
import us.calravo.android.data.Session
import us.calravo.android.data.Store
import us.calravo.android.models.Yapp
import us.calravo.android.plugin.YappHostPlugin

@Singleton
class YappHost
@Inject constructor(
        val session: Session,
        val store: Store,
        internal val profileStore: ProfileStore,
        val yappApiClient: YappApiClient) {
    var currentYapp: Yapp? = null

    fun getUserIdentity(userIdentityCallback: YappHostPlugin.UserIdentityCallback) {
        // The callback in handle runs whether loading succeeded or failed, so the identity is
        // still reported with whatever default profile is present.
        profileStore.tryEnsureLoaded()
                .handle { v, e ->
                    userIdentityCallback.callback(session, profileStore.defaultProfile)
                    v
                }
    }

    fun updateName(firstName: String?, lastName: String?): Boolean {
        session.firstName = firstName
        session.lastName = lastName
        // The session is saved before the server call, so the new name stays stored locally even
        // when this method returns false.
        session.save()

        try {
            // A null response counts as failure, as do IO and JSON errors below.
            val response = yappApiClient.updateUser(firstName, lastName)
                    ?: return false

        } catch (e: IOException) {
            Timber.e(e)
            return false
        } catch (e: JSONException) {
            Timber.e(e)
            return false
        }

        return true
    }
}
