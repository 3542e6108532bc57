/*
 * Supplies FcmSetup objects to dependency injection: get pulls a Context from the provider and
 * passes it to the constructor, while newInstance takes the Context directly.
 */
package us.calravo.android.fcm;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FcmSetup_Factory implements Factory<FcmSetup> {
  private final Provider<Context> applicationContextProvider;

  public FcmSetup_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public FcmSetup get() {
    // A new FcmSetup is built on every call.
    return newInstance(applicationContextProvider.get());
  }

  public static FcmSetup_Factory create(Provider<Context> applicationContextProvider) {
    return new FcmSetup_Factory(applicationContextProvider);
  }

  public static FcmSetup newInstance(Context applicationContext) {
    return new FcmSetup(applicationContext);
  }
}
