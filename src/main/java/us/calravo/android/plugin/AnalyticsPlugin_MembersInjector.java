/*
 * Sets AnalyticsPlugin's analyticsQueue field through Dagger's MembersInjector contract, asking
 * the stored provider for a value each time injectMembers runs.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.analytics.AnalyticsQueue;

public final class AnalyticsPlugin_MembersInjector implements MembersInjector<AnalyticsPlugin> {
  private final Provider<AnalyticsQueue> analyticsQueueProvider;

  public AnalyticsPlugin_MembersInjector(Provider<AnalyticsQueue> analyticsQueueProvider) {
    this.analyticsQueueProvider = analyticsQueueProvider;
  }

  public static MembersInjector<AnalyticsPlugin> create(
      Provider<AnalyticsQueue> analyticsQueueProvider) {
    return new AnalyticsPlugin_MembersInjector(analyticsQueueProvider);
  }

  @Override
  public void injectMembers(AnalyticsPlugin instance) {
    injectAnalyticsQueue(instance, analyticsQueueProvider.get());
  }

  public static void injectAnalyticsQueue(
      AnalyticsPlugin instance, AnalyticsQueue analyticsQueue) {
    // Writes the package-private field directly, which is why this class sits in the plugin's
    // package.
    instance.analyticsQueue = analyticsQueue;
  }
}
