/*
 * Produces the @ForActivity Context binding by asking a held AccountActivityModule for it. get()
 * and the static helper share one path, so both reject a null context.
 */
package us.calravo.android.dagger;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountActivityModule_ProvidesActivityContextFactory implements Factory<Context> {
  private final AccountActivityModule module;

  public AccountActivityModule_ProvidesActivityContextFactory(AccountActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesActivityContext(module);
  }

  public static AccountActivityModule_ProvidesActivityContextFactory create(AccountActivityModule module) {
    return new AccountActivityModule_ProvidesActivityContextFactory(module);
  }

  public static Context providesActivityContext(AccountActivityModule instance) {
    // A module holding null makes checkNotNull throw NullPointerException with this message, so
    // injection fails at the point of lookup.
    return Preconditions.checkNotNull(instance.providesActivityContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
