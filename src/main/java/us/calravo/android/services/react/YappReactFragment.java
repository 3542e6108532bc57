package us.calravo.android.services.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import javax.inject.Inject;

/**
 * Shows the React Native component named by getMainComponentName in a ReactRootView, and passes
 * the host's resume, pause and destroy and the back button to the React instance manager. The
 * subclass injects reactNativeHost before onCreateView, and the host activity must implement
 * DefaultHardwareBackBtnHandler.
 */
public abstract class YappReactFragment extends Fragment {

    @Inject
    ReactNativeHost reactNativeHost;

    private ReactRootView reactRootView;

    /** While the fragment is started, back presses go to React Native first. */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // If JS does not consume the press, React Native calls defaultBackBtnHandler.
            getReactInstanceManager().onBackPressed();
        }
    };

    /**
     * Called when React Native leaves a back press to the host. The callback steps aside meanwhile,
     * so the activity's own handling does not hand the press back to React Native.
     */
    private final DefaultHardwareBackBtnHandler defaultBackBtnHandler = () -> {
        backPressedCallback.setEnabled(false);
        ((DefaultHardwareBackBtnHandler) requireActivity()).invokeDefaultOnBackPressed();
        // Turned back on so the next back press reaches React Native again.
        backPressedCallback.setEnabled(true);
    };

    public abstract String getMainComponentName();

    /**
     * Initial props for the component; none by default.
     */
    public Bundle getLaunchOptions() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to this fragment's lifecycle, so the dispatcher uses the callback only while the
        // fragment is started and drops it on destroy.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh root view each time the view is created; onDestroyView unmounts it.
        reactRootView = new ReactRootView(getContext());
        reactRootView.startReactApplication(getReactInstanceManager(), getMainComponentName(), getLaunchOptions());
        return reactRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unmounting ends the component along with the view. Nulling the field makes a second call
        // do nothing.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives React Native the handler for back presses it leaves to the host.
        getReactInstanceManager().onHostResume(getActivity(), defaultBackBtnHandler);
    }

    @Override
    public void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getReactInstanceManager().onHostDestroy(getActivity());
    }

    private ReactInstanceManager getReactInstanceManager() {
        // reactNativeHost must be injected before any lifecycle call or back press reaches here.
        return reactNativeHost.getReactInstanceManager();
    }
}
