/*
 * Connects React Native JS code and the app's event bus in both directions. A JS call to post
 * becomes a ReactNativeBusEvent on the bus. Each NotificationEvent received from the bus is
 * emitted to JS as a device event. Bus registration and posting both go through the UI thread
 * executor.
 */
package us.calravo.android.services.react;

import bolts.Task;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import timber.log.Timber;

import us.calravo.android.services.bus.NotificationEvent;
import us.calravo.android.services.bus.ReactNativeBusEvent;

/**
 * ReactNative bridge module used to send messages between the JS notifications module
 * and the rest of the app.
 */
public class NotificationsModule extends ReactContextBaseJavaModule {

	private Bus bus;

	NotificationsModule(ReactApplicationContext reactContext, Bus bus) {
		super(reactContext);
		this.bus = bus;
		// Registration is queued instead of run inline, so the module receives no bus events until
		// that task has run.
		Task.UI_THREAD_EXECUTOR.execute(() -> bus.register(this));
	}

	@Override
	public String getName() {
		return "Notifications";
	}

	@ReactMethod
	public void post(String name, Integer rootTag, ReadableMap params) {
		Timber.i("post called with: " + name + ":" + rootTag + ":" + params);
		final ReactNativeBusEvent event = new ReactNativeBusEvent(name, rootTag, params);
		Task.UI_THREAD_EXECUTOR.execute(() -> {
			bus.post(event);
		});
	}

	@Subscribe
	public void handleNotificationEvent(NotificationEvent event) {
		// The event's name becomes the JS event name that listeners subscribe to, and its body is
		// passed as the payload.
		getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
				.emit(event.getName(), event.getBody());
	}
}
