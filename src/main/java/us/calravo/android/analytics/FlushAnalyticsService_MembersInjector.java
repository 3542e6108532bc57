/*
 * Sets the YappApiClient field on FlushAnalyticsService instances. The service is created by the
 * system, not by a constructor call here, so its client is set afterwards. injectMembers takes a
 * client from the provider on each call and writes it through injectYappApiClient.
 */
package us.calravo.android.analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;

public final class FlushAnalyticsService_MembersInjector implements MembersInjector<FlushAnalyticsService> {
  private final Provider<YappApiClient> yappApiClientProvider;

  public FlushAnalyticsService_MembersInjector(Provider<YappApiClient> yappApiClientProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
  }

  public static MembersInjector<FlushAnalyticsService> create(
      Provider<YappApiClient> yappApiClientProvider) {
    return new FlushAnalyticsService_MembersInjector(yappApiClientProvider);
  }

  @Override
  public void injectMembers(FlushAnalyticsService instance) {
    injectYappApiClient(instance, yappApiClientProvider.get());
  }

  public static void injectYappApiClient(FlushAnalyticsService instance,
      YappApiClient yappApiClient) {
    // Direct field write, so the service's field has to stay non-private and in this package.
    instance.yappApiClient = yappApiClient;
  }
}
