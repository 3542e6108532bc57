/*
 * Builds a PolicyAgreementEnsurer by resolving an Activity from its provider and passing it to
 * AuthActivityModule.providePolicyAgreementEnsurer. No result is cached, so every get() resolves
 * the Activity again and asks the module for a new ensurer.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

public final class AuthActivityModule_ProvidePolicyAgreementEnsurerFactory
    implements Factory<PolicyAgreementEnsurer> {
  private final AuthActivityModule module;
  /**
   * Resolved only inside get(), so construction does not touch the Activity.
   */
  private final Provider<Activity> activityProvider;

  public AuthActivityModule_ProvidePolicyAgreementEnsurerFactory(
      AuthActivityModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override public PolicyAgreementEnsurer get() {
    // The provider is queried before the module runs; if it throws, no ensurer is built.
    return providePolicyAgreementEnsurer(module, activityProvider.get());
  }

  public static AuthActivityModule_ProvidePolicyAgreementEnsurerFactory create(
      AuthActivityModule module,
      Provider<Activity> activityProvider) {
    return new AuthActivityModule_ProvidePolicyAgreementEnsurerFactory(module, activityProvider);
  }

  public static PolicyAgreementEnsurer providePolicyAgreementEnsurer(
      AuthActivityModule instance,
      Activity activity) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.providePolicyAgreementEnsurer(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
