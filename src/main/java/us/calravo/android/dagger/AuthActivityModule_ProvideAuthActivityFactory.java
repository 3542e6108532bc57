/*
 * Returns the AuthActivity held by AuthActivityModule through provideAuthActivity; it takes no
 * other inputs, asks the module on each get(), and throws NullPointerException if the module
 * returns null.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.ui.auth.AuthActivity;

public final class AuthActivityModule_ProvideAuthActivityFactory
    implements Factory<AuthActivity> {
  private final AuthActivityModule module;

  public AuthActivityModule_ProvideAuthActivityFactory(AuthActivityModule module) {
    this.module = module;
  }

  @Override public AuthActivity get() {
    return provideAuthActivity(module);
  }

  public static AuthActivityModule_ProvideAuthActivityFactory create(AuthActivityModule module) {
    return new AuthActivityModule_ProvideAuthActivityFactory(module);
  }

  /**
   * Static path that direct callers share with get(), so the null check always applies.
   */
  public static AuthActivity provideAuthActivity(AuthActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAuthActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
