/*
 * Supplies the Pusher client by calling the module with no dependencies. The resulting type is the
 * one the PusherUserChannelManager factory takes from its own provider.
 */
package us.calravo.android.dagger;

import com.pusher.client.Pusher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePusherFactory implements Factory<Pusher> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidePusherFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Pusher get() {
    // Every call delegates to the module, and this class keeps no client between calls.
    return providePusher(module);
  }

  public static ApplicationModule_ProvidePusherFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvidePusherFactory(module);
  }

  public static Pusher providePusher(ApplicationModule instance) {
    // A null client is rejected with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.providePusher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
