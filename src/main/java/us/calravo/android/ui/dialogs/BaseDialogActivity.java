/*
 * Sets up dependency injection for dialog-style activities: onCreate builds an activity component
 * and passes it to the subclass's doInjection, so injected fields are filled as soon as
 * super.onCreate returns.
 */
package us.calravo.android.ui.dialogs;

import android.app.Activity;
import android.os.Bundle;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.ActivityComponent;
import us.calravo.android.dagger.ActivityModule;
import us.calravo.android.dagger.DaggerActivityComponent;

public abstract class BaseDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityComponent activityComponent = getActivityComponent();
        doInjection(activityComponent);
    }

    /**
     * Builds a new component on every call from the application's component plus an ActivityModule
     * bound to this activity; the application must be a YappCoreApplication or the cast fails.
     */
    protected ActivityComponent getActivityComponent() {
        YappCoreApplication app = (YappCoreApplication) this.getApplication();

        DaggerActivityComponent.Builder builder = DaggerActivityComponent.builder()
                .applicationComponent(app.getAppComponent())
                .activityModule(new ActivityModule(this));
        return builder.build();
    }

    protected abstract void doInjection(ActivityComponent activityComponent);
}
