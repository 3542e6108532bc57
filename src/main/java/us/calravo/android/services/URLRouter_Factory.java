/*
 * Supplies URLRouter instances for Dagger from six providers: the application Context, the Store
 * and the four route handlers. get() resolves every provider on each call and hands the values to
 * newInstance, which invokes the router's constructor in the same argument order. The static
 * create method builds the factory from the full provider set in one call.
 */
package us.calravo.android.services;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Store;
import us.calravo.android.services.routes.ConfirmedEmailRoute;
import us.calravo.android.services.routes.InstallYappRoute;
import us.calravo.android.services.routes.ShowBroadcastRoute;
import us.calravo.android.services.routes.ShowYappPageRoute;

public final class URLRouter_Factory implements Factory<URLRouter> {
  private final Provider<Context> contextProvider;

  private final Provider<Store> storeProvider;

  /**
   * The four route providers each have a distinct type, so passing one in another's slot fails to
   * compile. The executor pair in the upload-flow factory has no such protection.
   */
  private final Provider<ShowBroadcastRoute> showBroadcastRouteProvider;

  private final Provider<InstallYappRoute> installYappRouteProvider;

  private final Provider<ConfirmedEmailRoute> confirmedEmailRouteProvider;

  private final Provider<ShowYappPageRoute> showYappPageRouteProvider;

  public URLRouter_Factory(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<ShowBroadcastRoute> showBroadcastRouteProvider,
      Provider<InstallYappRoute> installYappRouteProvider,
      Provider<ConfirmedEmailRoute> confirmedEmailRouteProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.showBroadcastRouteProvider = showBroadcastRouteProvider;
    this.installYappRouteProvider = installYappRouteProvider;
    this.confirmedEmailRouteProvider = confirmedEmailRouteProvider;
    this.showYappPageRouteProvider = showYappPageRouteProvider;
  }

  /**
   * Every call resolves all six providers and builds a new router, which registers its four
   * patterns again. Sharing one router needs scoping outside this class.
   */
  @Override
  public URLRouter get() {
    return newInstance(
        contextProvider.get(),
        storeProvider.get(),
        showBroadcastRouteProvider.get(),
        installYappRouteProvider.get(),
        confirmedEmailRouteProvider.get(),
        showYappPageRouteProvider.get());
  }

  /**
   * Same as the public constructor, offered as a static entry point so the factory can be built
   * once and get() called as needed.
   */
  public static URLRouter_Factory create(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<ShowBroadcastRoute> showBroadcastRouteProvider,
      Provider<InstallYappRoute> installYappRouteProvider,
      Provider<ConfirmedEmailRoute> confirmedEmailRouteProvider,
      Provider<ShowYappPageRoute> showYappPageRouteProvider) {
    return new URLRouter_Factory(
        contextProvider,
        storeProvider,
        showBroadcastRouteProvider,
        installYappRouteProvider,
        confirmedEmailRouteProvider,
        showYappPageRouteProvider);
  }

  /**
   * The Context given here is the one the router reads its scheme string from on every handleRoute
   * call.
   */
  public static URLRouter newInstance(
      Context context,
      Store store,
      ShowBroadcastRoute broadcastRoute,
      InstallYappRoute installRoute,
      ConfirmedEmailRoute confirmedEmailRoute,
      ShowYappPageRoute showYappPageRoute) {
    return new URLRouter(
        context,
        store,
        broadcastRoute,
        installRoute,
        confirmedEmailRoute,
        showYappPageRoute);
  }
}
