/*
 * Builds ShowYappPageRoute objects for Dagger from providers of the yapp host, store and
 * YappCoreActivity. get fetches one value from each on every call and passes them through
 * newInstance in constructor order. create only wraps the three providers.
 */
package us.calravo.android.services.routes;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;
import us.calravo.android.ui.yappcore.YappCoreActivity;

public final class ShowYappPageRoute_Factory implements Factory<ShowYappPageRoute> {
  private final Provider<YappHost> yappHostProvider;

  private final Provider<Store> storeProvider;

  private final Provider<YappCoreActivity> yappCoreActivityProvider;

  public ShowYappPageRoute_Factory(
      Provider<YappHost> yappHostProvider,
      Provider<Store> storeProvider,
      Provider<YappCoreActivity> yappCoreActivityProvider) {
    this.yappHostProvider = yappHostProvider;
    this.storeProvider = storeProvider;
    this.yappCoreActivityProvider = yappCoreActivityProvider;
  }

  @Override
  public ShowYappPageRoute get() {
    // The activity is taken from its provider on each call, so a route holds whichever
    // YappCoreActivity the provider returns at that moment.
    return newInstance(
        yappHostProvider.get(), storeProvider.get(), yappCoreActivityProvider.get());
  }

  public static ShowYappPageRoute_Factory create(
      Provider<YappHost> yappHostProvider,
      Provider<Store> storeProvider,
      Provider<YappCoreActivity> yappCoreActivityProvider) {
    return new ShowYappPageRoute_Factory(yappHostProvider, storeProvider, yappCoreActivityProvider);
  }

  public static ShowYappPageRoute newInstance(
      YappHost yappHost, Store store, YappCoreActivity activity) {
    return new ShowYappPageRoute(yappHost, store, activity);
  }
}
