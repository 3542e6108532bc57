/*
 * Produces a ReactInstanceManager from a ReactNativeHost and an Android Context. get() resolves
 * both through providers and passes them to the module, host first. The ReactNativeHost type it
 * requests is the same type the ReactNativeHost factory supplies.
 */
package us.calravo.android.dagger;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideReactInstanceManagerFactory implements Factory<ReactInstanceManager> {
  private final ApplicationModule module;

  private final Provider<ReactNativeHost> reactNativeHostProvider;

  /**
   * The Context is fetched per get() call rather than captured when the factory is constructed.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideReactInstanceManagerFactory(ApplicationModule module,
      Provider<ReactNativeHost> reactNativeHostProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.reactNativeHostProvider = reactNativeHostProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReactInstanceManager get() {
    // Arguments are evaluated left to right, so the host is obtained before the Context. A failure
    // in the host provider means the Context provider is never consulted.
    return provideReactInstanceManager(module, reactNativeHostProvider.get(), contextProvider.get());
  }

  public static ApplicationModule_ProvideReactInstanceManagerFactory create(
      ApplicationModule module, Provider<ReactNativeHost> reactNativeHostProvider,
      Provider<Context> contextProvider) {
    // create() forwards the two providers in constructor order, host then context.
    return new ApplicationModule_ProvideReactInstanceManagerFactory(module, reactNativeHostProvider, contextProvider);
  }

  public static ReactInstanceManager provideReactInstanceManager(ApplicationModule instance,
      ReactNativeHost reactNativeHost, Context context) {
    // Any null returned by the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideReactInstanceManager(reactNativeHost, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
