/*
 * Sets three fields of a RequiresAuthFragment from Providers: the session, the analytics queue and
 * the store. The static inject methods can also be called one by one with ready values.
 * injectMembers asks each provider once per call and assigns the fields in a fixed order.
 */
package us.calravo.android.ui.addyapp;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;

/**
 * Dagger members injector for RequiresAuthFragment. It assigns the fragment's fields directly, so
 * those fields must stay non-private.
 */
public final class RequiresAuthFragment_MembersInjector implements MembersInjector<RequiresAuthFragment> {
  /**
   * Stored as providers, so a value is requested only when injection runs.
   */
  private final Provider<Session> yappSessionProvider;

  private final Provider<AnalyticsQueue> analyticsQueueProvider;

  private final Provider<Store> storeProvider;

  public RequiresAuthFragment_MembersInjector(Provider<Session> yappSessionProvider,
      Provider<AnalyticsQueue> analyticsQueueProvider, Provider<Store> storeProvider) {
    this.yappSessionProvider = yappSessionProvider;
    this.analyticsQueueProvider = analyticsQueueProvider;
    this.storeProvider = storeProvider;
  }

  public static MembersInjector<RequiresAuthFragment> create(
      Provider<Session> yappSessionProvider, Provider<AnalyticsQueue> analyticsQueueProvider,
      Provider<Store> storeProvider) {
    return new RequiresAuthFragment_MembersInjector(yappSessionProvider, analyticsQueueProvider, storeProvider);
  }

  @Override
  public void injectMembers(RequiresAuthFragment instance) {
    // The order is session, then analytics queue, then store; each get() may create a new object
    // or return a shared one, depending on the binding's scope.
    injectYappSession(instance, yappSessionProvider.get());
    injectAnalyticsQueue(instance, analyticsQueueProvider.get());
    injectStore(instance, storeProvider.get());
  }

  /**
   * Static and public so other generated code can set one field without building an injector.
   */
  public static void injectYappSession(RequiresAuthFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  public static void injectAnalyticsQueue(RequiresAuthFragment instance,
      AnalyticsQueue analyticsQueue) {
    // A plain assignment; a null from the provider would be stored as it is.
    instance.analyticsQueue = analyticsQueue;
  }

  public static void injectStore(RequiresAuthFragment instance, Store store) {
    instance.store = store;
  }
}
