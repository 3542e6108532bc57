/*
 * Produces AddYappActivity from a held AddYappActivityModule by calling provideAuthActivity, with
 * a null check on the result.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.ui.addyapp.AddYappActivity;

public final class AddYappActivityModule_ProvideAuthActivityFactory implements Factory<AddYappActivity> {
  private final AddYappActivityModule module;

  public AddYappActivityModule_ProvideAuthActivityFactory(AddYappActivityModule module) {
    this.module = module;
  }

  @Override
  public AddYappActivity get() {
    return provideAuthActivity(module);
  }

  public static AddYappActivityModule_ProvideAuthActivityFactory create(AddYappActivityModule module) {
    return new AddYappActivityModule_ProvideAuthActivityFactory(module);
  }

  public static AddYappActivity provideAuthActivity(AddYappActivityModule instance) {
    // Throws NullPointerException with this message if the module holds a null activity.
    return Preconditions.checkNotNull(instance.provideAuthActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
