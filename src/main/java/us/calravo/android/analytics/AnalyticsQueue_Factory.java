/*
 * Builds AnalyticsQueue instances for the injection graph, taking the application Context from its
 * provider at each get call and passing it to the constructor.
 */
package us.calravo.android.analytics;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsQueue_Factory implements Factory<AnalyticsQueue> {
  private final Provider<Context> applicationContextProvider;

  public AnalyticsQueue_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public AnalyticsQueue get() {
    // The Context is resolved when get runs, not when the factory is created.
    return newInstance(applicationContextProvider.get());
  }

  public static AnalyticsQueue_Factory create(Provider<Context> applicationContextProvider) {
    return new AnalyticsQueue_Factory(applicationContextProvider);
  }

  /**
   * Static path for callers that already hold the Context and need no provider.
   */
  public static AnalyticsQueue newInstance(Context applicationContext) {
    return new AnalyticsQueue(applicationContext);
  }
}
