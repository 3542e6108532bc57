/*
 * Builds PolicyAgreementEnsurer instances for Dagger. It needs both the module and a Provider of
 * the Activity, fetches the activity on each get(), and passes it to the module method, which
 * constructs the ensurer.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

public final class AddYappActivityModule_ProvidePolicyAgreementEnsurerFactory implements Factory<PolicyAgreementEnsurer> {
  private final AddYappActivityModule module;

  /**
   * Queried on every get() rather than once in the constructor, so each ensurer receives whatever
   * Activity the provider returns at that time.
   */
  private final Provider<Activity> activityProvider;

  public AddYappActivityModule_ProvidePolicyAgreementEnsurerFactory(AddYappActivityModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public PolicyAgreementEnsurer get() {
    // Each call yields a new ensurer, because the module method constructs one with new.
    return providePolicyAgreementEnsurer(module, activityProvider.get());
  }

  public static AddYappActivityModule_ProvidePolicyAgreementEnsurerFactory create(AddYappActivityModule module, Provider<Activity> activityProvider) {
    return new AddYappActivityModule_ProvidePolicyAgreementEnsurerFactory(module, activityProvider);
  }

  public static PolicyAgreementEnsurer providePolicyAgreementEnsurer(AddYappActivityModule instance, Activity activity) {
    // checkNotNull throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providePolicyAgreementEnsurer(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
