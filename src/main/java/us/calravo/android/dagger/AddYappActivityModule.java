/*
 * Binds the AddYappActivity given at construction as a @ForActivity Context, an Activity and an
 * AddYappActivity. It also builds PolicyAgreementEnsurer objects around the component's Activity.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

@dagger.Module
public final class AddYappActivityModule {
    /**
     * Fixed at construction and returned by all three activity bindings.
     */
    private final AddYappActivity addYappActivity;

    public AddYappActivityModule(AddYappActivity addYappActivity) {
        this.addYappActivity = addYappActivity;
    }

    @Provides @PerActivity
    @ForActivity
    Context providesActivityContext() {
        return addYappActivity;
    }

    @Provides
    @PerActivity
    Activity providesActivity() {
        return addYappActivity;
    }

    @Provides
    @PerActivity
    AddYappActivity provideAuthActivity() {
        return addYappActivity;
    }

    @Provides
    PolicyAgreementEnsurer providePolicyAgreementEnsurer(@PerActivity Activity activity) {
        return new PolicyAgreementEnsurer(activity);
    }
}
