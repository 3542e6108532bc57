/*
 * Dagger factory for MediaChooser. Each get() takes the AppCompatActivity from its provider and
 * constructs a new MediaChooser with it, and the static create and newInstance helpers build the
 * factory or the chooser directly.
 */
package us.calravo.android.services;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaChooser_Factory implements Factory<MediaChooser> {
  private final Provider<AppCompatActivity> activityProvider;

  public MediaChooser_Factory(Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public MediaChooser get() {
    return newInstance(activityProvider.get());
  }

  public static MediaChooser_Factory create(Provider<AppCompatActivity> activityProvider) {
    return new MediaChooser_Factory(activityProvider);
  }

  public static MediaChooser newInstance(AppCompatActivity activity) {
    return new MediaChooser(activity);
  }
}
