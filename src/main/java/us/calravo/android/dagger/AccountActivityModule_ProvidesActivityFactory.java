/*
 * Produces the Activity binding from a held AccountActivityModule. get() calls the static
 * providesActivity, which wraps the module call in a null check.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final AccountActivityModule module;

  public AccountActivityModule_ProvidesActivityFactory(AccountActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return providesActivity(module);
  }

  public static AccountActivityModule_ProvidesActivityFactory create(AccountActivityModule module) {
    return new AccountActivityModule_ProvidesActivityFactory(module);
  }

  public static Activity providesActivity(AccountActivityModule instance) {
    // Throws NullPointerException with this message when the module returns null, e.g. a module
    // constructed with a null activity.
    return Preconditions.checkNotNull(instance.providesActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
