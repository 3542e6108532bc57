/*
 * Assembles a PusherUserChannelManager from three injected inputs: a Pusher client, the Session
 * and a DefaultCoroutineScope. Each input is held as a Provider and resolved only inside get(),
 * and the three values are then handed to the module in that order. The static provision method
 * lets a caller with all three values skip the providers. create() takes the same arguments in the
 * same order as the constructor.
 */
package us.calravo.android.dagger;

import com.pusher.client.Pusher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.services.PusherUserChannelManager;
import us.calravo.android.util.DefaultCoroutineScope;

public final class ApplicationModule_ProvidePusherUserChannelManagerFactory implements Factory<PusherUserChannelManager> {
  private final ApplicationModule module;

  private final Provider<Pusher> pusherProvider;

  /**
   * Supplies the Session passed to the module as its second argument, despite the different
   * parameter name there.
   */
  private final Provider<Session> yappSessionProvider;

  private final Provider<DefaultCoroutineScope> defaultCoroutineScopeProvider;

  public ApplicationModule_ProvidePusherUserChannelManagerFactory(ApplicationModule module,
      Provider<Pusher> pusherProvider, Provider<Session> yappSessionProvider,
      Provider<DefaultCoroutineScope> defaultCoroutineScopeProvider) {
    this.module = module;
    this.pusherProvider = pusherProvider;
    this.yappSessionProvider = yappSessionProvider;
    this.defaultCoroutineScopeProvider = defaultCoroutineScopeProvider;
  }

  @Override
  public PusherUserChannelManager get() {
    // Java evaluates the arguments left to right, so the Pusher is resolved first, then the
    // Session, then the coroutine scope. If an earlier provider throws, the later ones are never
    // asked and the module is not called.
    return providePusherUserChannelManager(module, pusherProvider.get(), yappSessionProvider.get(), defaultCoroutineScopeProvider.get());
  }

  public static ApplicationModule_ProvidePusherUserChannelManagerFactory create(
      ApplicationModule module, Provider<Pusher> pusherProvider,
      Provider<Session> yappSessionProvider,
      Provider<DefaultCoroutineScope> defaultCoroutineScopeProvider) {
    // The argument order must match the constructor's, because two of these providers differ only
    // in their type parameters.
    return new ApplicationModule_ProvidePusherUserChannelManagerFactory(module, pusherProvider, yappSessionProvider, defaultCoroutineScopeProvider);
  }

  /**
   * For managing Pusher user channels.
   */
  public static PusherUserChannelManager providePusherUserChannelManager(ApplicationModule instance,
      Pusher pusher, Session session, DefaultCoroutineScope defaultCoroutineScope) {
    // A null manager from the module results in NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePusherUserChannelManager(pusher, session, defaultCoroutineScope), "Cannot return null from a non-@Nullable @Provides method");
  }
}
