/*
 * Dagger component for the account screen that injects the activity and its three fragments,
 * drawing bindings from AccountActivityModule and from whatever ApplicationComponent exposes
 * through its provision methods.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.Component;

import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.account.ChangePasswordFragment;
import us.calravo.android.ui.account.EditAccountFragment;
import us.calravo.android.ui.account.ViewAccountFragment;

@PerActivity
@Component(modules = AccountActivityModule.class, dependencies = ApplicationComponent.class)
public interface AccountActivityComponent {

    void inject(AccountActivity activity);

    void inject(ViewAccountFragment fragment);

    void inject(EditAccountFragment fragment);

    void inject(ChangePasswordFragment fragment);

    /**
     * Exposes the module's Activity binding to code that holds this component.
     */
    Activity activity();
}
