// Stand-in for React Native: no JavaScript engine; builds the packages' native modules when a root view starts, calls their @ReactMethods as JavaScript would, and hands Back to the default handler.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();
    private ReactApplicationContext reactContext;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = packages;
    }

    /**
     * Builds the context and the modules synchronously on the first root view start. React Native
     * builds its context on a background thread, so there the current context stays null for a
     * while.
     */
    synchronized void createReactContextIfNeeded() {
        if (reactContext != null) {
            return;
        }
        reactContext = new ReactApplicationContext(applicationContext);
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                // A later module with the same name silently replaces the earlier one, whereas
                // React Native rejects such a duplicate unless overriding is allowed.
                nativeModules.put(module.getName(), module);
            }
        }
    }

    /** The context of the started React application, or null before any root view started. */
    public synchronized ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }

    /** Calls the @ReactMethod {@code methodName} of the native module named {@code moduleName}, as JavaScript would. */
    public void callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module;
        synchronized (this) {
            module = nativeModules.get(moduleName);
        }
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                try {
                    method.invoke(module, args);
                    return;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
                }
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        backHandler = defaultBackButtonImpl;
    }

    public void onHostPause(Activity activity) {
        backHandler = null;
    }

    public void onHostDestroy(Activity activity) {
        backHandler = null;
    }

    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }
}
