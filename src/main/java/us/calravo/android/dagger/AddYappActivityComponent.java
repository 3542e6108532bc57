/*
 * Per-activity component for the add flow that injects the activity and its fragments, including
 * the log-in, create-account and forgot-password fragments from the auth package. Bindings come
 * from AddYappActivityModule and from the provision methods of ApplicationComponent.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.Component;

import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.addyapp.BannedUserFragment;
import us.calravo.android.ui.addyapp.EnterAppIdFragment;
import us.calravo.android.ui.addyapp.LockedAppFragment;
import us.calravo.android.ui.addyapp.PrivateAppDeniedFragment;
import us.calravo.android.ui.addyapp.RequiresAuthFragment;
import us.calravo.android.ui.addyapp.VerifyEmailFragment;
import us.calravo.android.ui.auth.CreateAccountFragment;
import us.calravo.android.ui.auth.ForgotPasswordFragment;
import us.calravo.android.ui.auth.LogInFragment;

@PerActivity
@Component(modules = AddYappActivityModule.class, dependencies = ApplicationComponent.class)
public interface AddYappActivityComponent {

    void inject(AddYappActivity activity);

    void inject(EnterAppIdFragment fragment);

    void inject(VerifyEmailFragment fragment);

    void inject(RequiresAuthFragment fragment);

    void inject(PrivateAppDeniedFragment fragment);

    void inject(LockedAppFragment fragment);

    void inject(BannedUserFragment fragment);

    /**
     * The three auth-package fragments are injected through this component as well, so they see
     * the same activity bindings as the add-flow fragments.
     */
    void inject(LogInFragment logInFragment);

    void inject(CreateAccountFragment createAccountFragment);

    void inject(ForgotPasswordFragment forgotPasswordFragment);

    /**
     * Exposes the module's Activity binding to holders of this component.
     */
    Activity activity();
}
