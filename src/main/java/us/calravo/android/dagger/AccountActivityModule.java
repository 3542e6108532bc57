/*
 * Supplies the one AccountActivity passed to the constructor under three binding keys (a
 * @ForActivity Context, a plain Activity and AccountActivity itself), so all three resolve to the
 * same object.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

import us.calravo.android.ui.account.AccountActivity;

@dagger.Module
public final class AccountActivityModule {
    /**
     * Fixed at construction and returned by every provider; a null here surfaces as a
     * NullPointerException once a binding is requested through its factory.
     */
    private final AccountActivity accountActivity;

    public AccountActivityModule(AccountActivity accountActivity) {
        this.accountActivity = accountActivity;
    }

    @Provides @PerActivity
    @ForActivity
    Context providesActivityContext() {
        return accountActivity;
    }

    @Provides
    @PerActivity
    Activity providesActivity() {
        return accountActivity;
    }

    @Provides
    @PerActivity
    AccountActivity provideAccountActivity() {
        return accountActivity;
    }
}
