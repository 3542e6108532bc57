/*
 * Per-activity component that injects PhotoViewerFragment, AccountActivity and
 * WelcomePagerActivity from ActivityModule plus the provision methods of ApplicationComponent.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Component;

import us.calravo.android.photoviewer.PhotoViewerFragment;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.welcome.WelcomePagerActivity;

@PerActivity
@Component(modules = ActivityModule.class, dependencies = ApplicationComponent.class)
public interface ActivityComponent {
    @ForActivity
    Context context();

    void inject(PhotoViewerFragment photoViewerFragment);

    void inject(AccountActivity accountActivity);

    void inject(WelcomePagerActivity welcomePagerActivity);

    Activity activity();
}
