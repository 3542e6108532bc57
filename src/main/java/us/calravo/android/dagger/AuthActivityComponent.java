/*
 * Declares the per-activity Dagger component for the authentication screens: it inherits app-wide
 * bindings through ApplicationComponent, adds AuthActivityModule, exposes the Activity, and
 * injects into AuthActivity and three fragments.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.Component;

import us.calravo.android.ui.auth.AuthActivity;
import us.calravo.android.ui.auth.CreateAccountFragment;
import us.calravo.android.ui.auth.ForgotPasswordFragment;
import us.calravo.android.ui.auth.LogInFragment;

@PerActivity
@Component(
    dependencies = ApplicationComponent.class,
    modules = AuthActivityModule.class)
public interface AuthActivityComponent {

  Activity activity();

  void inject(AuthActivity authActivity);

  void inject(LogInFragment logInFragment);

  void inject(CreateAccountFragment createAccountFragment);

  void inject(ForgotPasswordFragment forgotPasswordFragment);
}
