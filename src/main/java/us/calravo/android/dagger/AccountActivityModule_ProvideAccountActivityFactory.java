/*
 * Produces AccountActivity for Dagger from a held AccountActivityModule. get() delegates to the
 * static provideAccountActivity, which any caller already holding a module can use directly, and
 * which rejects a null result.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.ui.account.AccountActivity;

public final class AccountActivityModule_ProvideAccountActivityFactory implements Factory<AccountActivity> {
  private final AccountActivityModule module;

  public AccountActivityModule_ProvideAccountActivityFactory(AccountActivityModule module) {
    this.module = module;
  }

  @Override
  public AccountActivity get() {
    return provideAccountActivity(module);
  }

  public static AccountActivityModule_ProvideAccountActivityFactory create(AccountActivityModule module) {
    return new AccountActivityModule_ProvideAccountActivityFactory(module);
  }

  public static AccountActivity provideAccountActivity(AccountActivityModule instance) {
    // If the module was built with a null activity, e.g. new AccountActivityModule(null),
    // checkNotNull throws NullPointerException carrying this message instead of returning null.
    return Preconditions.checkNotNull(instance.provideAccountActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
