/*
 * Builds ConfirmedEmailRoute objects for Dagger. It holds five providers, and each get call pulls
 * one value from every provider and passes them to newInstance. The static create and newInstance
 * methods build a factory or a route directly. Argument order must match the route constructor:
 * context, store, yapp host, session, shared preferences.
 */
package us.calravo.android.services.routes;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;

public final class ConfirmedEmailRoute_Factory implements Factory<ConfirmedEmailRoute> {
  private final Provider<Context> contextProvider;

  private final Provider<Store> storeProvider;

  private final Provider<YappHost> yappHostProvider;

  private final Provider<Session> sessionProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ConfirmedEmailRoute_Factory(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<Session> sessionProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.yappHostProvider = yappHostProvider;
    this.sessionProvider = sessionProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ConfirmedEmailRoute get() {
    // Every call asks each provider again and builds a new route. Whether the dependencies are
    // shared between routes depends on how the providers are scoped.
    return newInstance(
        contextProvider.get(),
        storeProvider.get(),
        yappHostProvider.get(),
        sessionProvider.get(),
        sharedPreferencesProvider.get());
  }

  public static ConfirmedEmailRoute_Factory create(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<Session> sessionProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ConfirmedEmailRoute_Factory(
        contextProvider,
        storeProvider,
        yappHostProvider,
        sessionProvider,
        sharedPreferencesProvider);
  }

  /**
   * Passes its arguments to the constructor unchanged and in the same order.
   */
  public static ConfirmedEmailRoute newInstance(
      Context context,
      Store store,
      YappHost yappHost,
      Session session,
      SharedPreferences sharedPreferences) {
    return new ConfirmedEmailRoute(
        context, store, yappHost, session, sharedPreferences);
  }
}
