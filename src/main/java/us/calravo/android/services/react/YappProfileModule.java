/*
 * Gives React Native the user's profile under the module name YappProfile. getInfo waits for the
 * profile store to load, then resolves the JS promise with a map of first name, last name and
 * large image URL.
 */
package us.calravo.android.services.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import us.calravo.android.data.ProfileStore;
import us.calravo.android.models.Image;

public class YappProfileModule extends ReactContextBaseJavaModule {

    private final ProfileStore profileStore;

    YappProfileModule(ReactApplicationContext reactContext, ProfileStore profileStore) {
        super(reactContext);
        this.profileStore = profileStore;
    }

    @Override
    public String getName() {
        return "YappProfile";
    }

    @ReactMethod
    public void getInfo(Promise promise) {
        // The promise is resolved on success and rejected if loading fails.
        profileStore.tryEnsureLoaded()
                .whenComplete((profile, error) -> {
                    // On failure the promise is rejected here. The future returned by whenComplete
                    // also completes exceptionally, so the thenCompose stage is skipped and the
                    // promise is settled only once.
                    if (error != null) {
                        promise.reject(error);
                    }
                })
                .thenCompose((profile) -> {
                    WritableMap map = Arguments.createMap();
                    map.putString("firstName", profile.getFirstName());
                    map.putString("lastName", profile.getLastName());
                    Image image = profile.getImage();
                    // A missing image is sent as an explicit null, so the JS side always finds the
                    // imageLargeUrl key.
                    if (image == null) {
                        map.putNull("imageLargeUrl");
                    } else {
                        map.putString("imageLargeUrl", image.getLargeUrl());
                    }
                    promise.resolve(map);
                    return null;
                });

    }
}
