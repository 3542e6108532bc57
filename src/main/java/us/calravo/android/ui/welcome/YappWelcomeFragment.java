/*
 * Base class for the welcome page fragments. On attach it reaches the application's component
 * through the Context and calls the subclass's doInjection, which fills the typefaceManager field
 * that subclasses use to build their views.
 */
package us.calravo.android.ui.welcome;

import android.content.Context;

import androidx.fragment.app.Fragment;

import javax.inject.Inject;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.ApplicationComponent;
import us.calravo.android.ui.fonts.TypefaceManager;

public abstract class YappWelcomeFragment extends Fragment {

    @Inject
    TypefaceManager typefaceManager;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, and so before onCreateView, which guarantees
        // typefaceManager is set when a subclass inflates its view.
        ApplicationComponent appComponent = getAppComponent(context);
        doInjection(appComponent);
        super.onAttach(context);
    }

    private ApplicationComponent getAppComponent(Context context) {
        Context applicationContext = context.getApplicationContext();
        YappCoreApplication coreApplication = (YappCoreApplication) applicationContext;
        return coreApplication.getAppComponent();
    }

    protected abstract void doInjection(ApplicationComponent appComponent);
}
