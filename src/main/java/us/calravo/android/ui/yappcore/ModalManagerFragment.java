/*
 * Fragment that shows the React component named "ModalManager" inside a FrameLayout of its own
 * layout. On first use it builds and caches its own activity-level Dagger component from the host
 * activity and the application, and injects itself from it before the parent's onCreate. The
 * parent fragment's onCreateView supplies the React root view, which is tagged with this fragment
 * and added to the frame.
 */
package us.calravo.android.ui.yappcore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactRootView;

import javax.inject.Inject;

import us.calravo.android.R;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.DaggerYappCoreActivityComponent;
import us.calravo.android.dagger.YappCoreActivityComponent;
import us.calravo.android.dagger.YappCoreActivityModule;
import us.calravo.android.services.react.YappReactFragment;

public class ModalManagerFragment extends YappReactFragment {
    private ReactRootView mReactRootView;
    @Inject
    YappApiClient yappApiClient;

    private YappCoreActivityComponent activityComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so both this class's client and the ReactNativeHost the
        // parent declares are set when the parent's onCreate runs.
        getActivityComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a new component rather than reusing the activity's, then reuses it on later calls; on
     * the first call the fragment must be attached to a YappCoreActivity, or the cast fails.
     */
    public YappCoreActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            YappCoreActivity activity = (YappCoreActivity) getActivity();
            YappCoreApplication application = (YappCoreApplication) activity.getApplication();
            activityComponent = DaggerYappCoreActivityComponent.builder()
                    .applicationComponent(application.getAppComponent())
                    .yappCoreActivityModule(new YappCoreActivityModule(activity))
                    .build();
        }
        return activityComponent;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_modal_manager, container, false);
        final FrameLayout layout = (FrameLayout) view.findViewById(R.id.modal_manager_layout);

        // The parent creates the React root view, with the frame passed as its container; the view
        // is added to the frame explicitly just below.
        mReactRootView = (ReactRootView) super.onCreateView(inflater, layout, savedInstanceState);
        // Stores this fragment on the root view under that tag id, so code holding only the view
        // can reach the fragment.
        mReactRootView.setTag(R.id.fragment_container_view_tag, this);
        layout.addView(mReactRootView);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public String getMainComponentName() {
        return "ModalManager";
    }
}
