/*
 * Wraps the app's native modules in one package that React Native can load, and passes each module
 * one of the two shared objects given to the constructor. The bridge and notifications modules
 * both get the same Bus, while the profile module gets the ProfileStore.
 */
package us.calravo.android.services.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.hwangjr.rxbus.Bus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.calravo.android.data.ProfileStore;

/**
 * Registers the app's native modules (YappBridge, Notifications, YappProfile) with React Native.
 * It has no view managers.
 */
public class YappReactPackage implements ReactPackage {
    /**
     * One Bus instance reaches both the bridge and the notifications module.
     */
    private final Bus bus;
    private final ProfileStore profileStore;

    public YappReactPackage(Bus bus, ProfileStore profileStore) {
        this.bus = bus;
        this.profileStore = profileStore;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds fresh module instances on each call; the list from Arrays.asList has a fixed
        // size.
        return Arrays.asList(
                new YappBridgeModule(reactContext, bus),
                new NotificationsModule(reactContext, bus),
                new YappProfileModule(reactContext, profileStore));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An immutable empty list, since no views are exported.
        return Collections.emptyList();
    }
}
