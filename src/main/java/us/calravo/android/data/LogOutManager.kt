/*
 * Clears per-user state on logout. logOut asks the server to delete the session on an IO
 * coroutine, then moves to the main thread for localLogOut. A ClientIsInvalidEvent on the bus
 * calls localLogOut directly with a toast. Only the @Inject constructor registers with the bus, so
 * an instance built through the primary constructor never receives that event.
 */
package us.calravo.android.data

import android.content.Context
import android.widget.Toast

import com.facebook.AccessToken
import com.hwangjr.rxbus.Bus
import com.hwangjr.rxbus.annotation.Subscribe

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import us.calravo.android.YappCoreApplication
import us.calravo.android.api.YappAPIAuthorizationManager
import us.calravo.android.api.YappApiClient
import us.calravo.android.dagger.ForApplication
import us.calravo.android.data.db.LocalDatabaseHelper
import us.calravo.android.fcm.FcmSetup
import us.calravo.android.services.PusherUserChannelManager
import us.calravo.android.services.bus.ClientIsInvalidEvent
import us.calravo.android.util.YappFacebookLoginManager

@Singleton
class LogOutManager(
  val session: Session,
  val yappApiClient: YappApiClient,
  val store: Store,
  private val profileStore: ProfileStore,
  val fcmSetup: FcmSetup,
  val applicationContext: Context,
  val localDatabaseHelper: LocalDatabaseHelper,
  private val yappFacebookLoginManager: YappFacebookLoginManager,
  private val pusherUserChannelManager: PusherUserChannelManager,
  private val yappAPIAuthorizationManager: YappAPIAuthorizationManager
) {

  /**
   * Constructor used for injection, which additionally takes the bus and subscribes this instance
   * to it.
   */
  @Inject
  constructor(
    session: Session,
    yappApiClient: YappApiClient,
    store: Store,
    profileStore: ProfileStore,
    fcmSetup: FcmSetup,
    @ForApplication applicationContext: Context,
    localDatabaseHelper: LocalDatabaseHelper,
    yappFacebookLoginManager: YappFacebookLoginManager,
    pusherUserChannelManager: PusherUserChannelManager,
    yappAPIAuthorizationManager: YappAPIAuthorizationManager,
    bus: Bus
  ) : this(
    session,
    yappApiClient,
    store,
    profileStore,
    fcmSetup,
    applicationContext,
    localDatabaseHelper,
    yappFacebookLoginManager,
    pusherUserChannelManager,
    yappAPIAuthorizationManager
  ) {
    this.bus = bus
    bus.register(this)
  }

  /**
   * Set to null by the primary constructor's initializers; the secondary constructor body then
   * assigns it, so it is non-null only for bus-built instances.
   */
  private var bus: Bus? = null

  fun logOut(listener: Store.YappListChangedListener? = null) {
    GlobalScope.launch(Dispatchers.IO) { // launch a new coroutine and continue
      try {
        // A failed server delete that throws IOException is only logged, and the local logout
        // still proceeds.
        yappApiClient.deleteSession()
      } catch (ex: IOException) {
        Timber.i("Failed to DELETE /auth/session.json with %s", ex.message)
      }

      // localLogOut runs on the main thread because it may show a Toast and hands the current
      // activity to the store.
      withContext(Dispatchers.Main) { // context of the main thread
        localLogOut(false, listener)
      }
    }
  }

  @Subscribe
  fun logOutInvalidClient(@Suppress("UNUSED_PARAMETER") event: ClientIsInvalidEvent) {
    // showMessage is true here so the user is told why they were signed out.
    localLogOut(true)
  }

  internal fun localLogOut(showMessage: Boolean, listener: Store.YappListChangedListener? = null) {
    var listener = listener
    // With no listener given, the current activity is used if it implements the listener
    // interface; otherwise the listener stays null.
    if (listener == null) {
      val activity = YappCoreApplication.getCurrentActivity()
      listener = activity as? Store.YappListChangedListener
    }
    store.removeAllYappsFromCache(listener)
    session.reset()
    // Runs after session.reset so the emitted header is built from the reset session.
    yappAPIAuthorizationManager.notifyChanged()
    fcmSetup.reset()
    profileStore.reset()
    pusherUserChannelManager.reset()
    localDatabaseHelper.clearMyScheduleItems()
    logOutFacebook()
    // Only the invalid-client path passes true, so a user-started logOut shows no toast.
    if (showMessage) {
      Toast.makeText(applicationContext, "You have been logged out", Toast.LENGTH_SHORT).show()
    }
  }

  private fun logOutFacebook() {
    // Facebook logout is attempted only when a Facebook access token exists.
    if (AccessToken.getCurrentAccessToken() != null) {
      yappFacebookLoginManager.logOut()
    }
  }
}
