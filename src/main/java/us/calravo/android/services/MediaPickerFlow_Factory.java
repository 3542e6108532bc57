/*
 * Dagger factory for MediaPickerFlow that keeps providers for the Activity, a MediaChooser and a
 * Bus. get() resolves all three in that order and passes them to newInstance, so each call builds
 * a new flow from whatever instances the providers return. The static create and newInstance
 * helpers are shortcuts.
 */
package us.calravo.android.services;

import android.app.Activity;

import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaPickerFlow_Factory implements Factory<MediaPickerFlow> {
  private final Provider<Activity> activityProvider;

  private final Provider<MediaChooser> mediaChooserProvider;

  /**
   * Event bus from the hwangjr RxBus library, passed as the flow's third constructor argument.
   */
  private final Provider<Bus> busProvider;

  public MediaPickerFlow_Factory(
      Provider<Activity> activityProvider,
      Provider<MediaChooser> mediaChooserProvider,
      Provider<Bus> busProvider) {
    this.activityProvider = activityProvider;
    this.mediaChooserProvider = mediaChooserProvider;
    this.busProvider = busProvider;
  }

  @Override
  public MediaPickerFlow get() {
    return newInstance(activityProvider.get(), mediaChooserProvider.get(), busProvider.get());
  }

  public static MediaPickerFlow_Factory create(
      Provider<Activity> activityProvider,
      Provider<MediaChooser> mediaChooserProvider,
      Provider<Bus> busProvider) {
    return new MediaPickerFlow_Factory(activityProvider, mediaChooserProvider, busProvider);
  }

  public static MediaPickerFlow newInstance(
      Activity activity, MediaChooser mediaChooser, Bus bus) {
    return new MediaPickerFlow(activity, mediaChooser, bus);
  }
}
