// Stand-in for React Native: the native modules' context; device events emitted to JavaScript go to the listeners added here.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactApplicationContext extends ContextWrapper {
    private final List<RCTDeviceEventEmitter> deviceEventListeners = new CopyOnWriteArrayList<>();
    private final RCTDeviceEventEmitter deviceEventEmitter = (eventName, data) -> {
        for (RCTDeviceEventEmitter listener : deviceEventListeners) {
            listener.emit(eventName, data);
        }
    };

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** Receives each device event emitted to JavaScript from now on. */
    public void addDeviceEventListener(RCTDeviceEventEmitter listener) {
        deviceEventListeners.add(listener);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Only the device event emitter exists here; React Native serves any JavaScript module.
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
        }
        return jsInterface.cast(deviceEventEmitter);
    }
}
