/*
 * Binds one AuthActivity as itself, as an Activity, and as a ForActivity-qualified Context, each
 * PerActivity-scoped, and builds a PolicyAgreementEnsurer around that Activity.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

import us.calravo.android.ui.auth.AuthActivity;
import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

@dagger.Module
public final class AuthActivityModule {

  /**
   * The single instance returned by every binding method below, so all three bindings refer to the
   * same object.
   */
  private final AuthActivity authActivity;

  public AuthActivityModule(AuthActivity authActivity) {
    this.authActivity = authActivity;
  }

  @Provides
  @PerActivity
  @ForActivity
  Context providesActivityContext() {
    return authActivity;
  }

  @Provides
  @PerActivity
  Activity providesActivity() {
    return authActivity;
  }

  @Provides
  @PerActivity
  AuthActivity provideAuthActivity() {
    return authActivity;
  }

  /**
   * No scope annotation on the method, so a new PolicyAgreementEnsurer is built for each request.
   */
  @Provides
  PolicyAgreementEnsurer providePolicyAgreementEnsurer(@PerActivity Activity activity) {
    return new PolicyAgreementEnsurer(activity);
  }
}
