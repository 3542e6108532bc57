/*
 * Supplies ShowBroadcastRoute objects for Dagger. It keeps providers for the context, store, yapp
 * host and ShowYappPageRoute. get fetches one value from each and hands them to newInstance, which
 * calls the constructor in the same order. create builds the factory from providers without
 * fetching anything.
 */
package us.calravo.android.services.routes;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;

public final class ShowBroadcastRoute_Factory implements Factory<ShowBroadcastRoute> {
  private final Provider<Context> contextProvider;

  private final Provider<Store> storeProvider;

  private final Provider<YappHost> yappHostProvider;

  private final Provider<ShowYappPageRoute> showYappPageRouteProvider;

  public ShowBroadcastRoute_Factory(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.yappHostProvider = yappHostProvider;
    this.showYappPageRouteProvider = showYappPageRouteProvider;
  }

  @Override
  public ShowBroadcastRoute get() {
    // A ShowYappPageRoute is obtained on each call, so each broadcast route gets whatever instance
    // that provider returns at that time.
    return newInstance(
        contextProvider.get(),
        storeProvider.get(),
        yappHostProvider.get(),
        showYappPageRouteProvider.get());
  }

  public static ShowBroadcastRoute_Factory create(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider) {
    return new ShowBroadcastRoute_Factory(
        contextProvider, storeProvider, yappHostProvider, showYappPageRouteProvider);
  }

  public static ShowBroadcastRoute newInstance(
      Context context,
      Store store,
      YappHost yappHost,
      ShowYappPageRoute showYappPageRoute) {
    return new ShowBroadcastRoute(context, store, yappHost, showYappPageRoute);
  }
}
