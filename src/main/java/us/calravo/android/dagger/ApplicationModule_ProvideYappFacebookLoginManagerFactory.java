/*
 * Provides the YappFacebookLoginManager from ApplicationModule.provideYappFacebookLoginManager; it
 * needs only the module, calls it on every get(), and throws NullPointerException if the module
 * returns null.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.util.YappFacebookLoginManager;

public final class ApplicationModule_ProvideYappFacebookLoginManagerFactory
    implements Factory<YappFacebookLoginManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideYappFacebookLoginManagerFactory(
      ApplicationModule module) {
    this.module = module;
  }

  @Override public YappFacebookLoginManager get() {
    // Delegates to the static method so direct callers and the component go through the same
    // non-null check.
    return provideYappFacebookLoginManager(module);
  }

  public static ApplicationModule_ProvideYappFacebookLoginManagerFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideYappFacebookLoginManagerFactory(module);
  }

  public static YappFacebookLoginManager provideYappFacebookLoginManager(
      ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideYappFacebookLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
