/*
 * Creates InstallYappRoute objects for Dagger from four providers. get pulls context, store, yapp
 * host and session in constructor order and passes them through newInstance. create wraps the
 * given providers in a new factory.
 */
package us.calravo.android.services.routes;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.services.YappHost;

public final class InstallYappRoute_Factory implements Factory<InstallYappRoute> {
  private final Provider<Context> contextProvider;

  private final Provider<Store> storeProvider;

  private final Provider<YappHost> yappHostProvider;

  private final Provider<Session> sessionProvider;

  public InstallYappRoute_Factory(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<Session> sessionProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.yappHostProvider = yappHostProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public InstallYappRoute get() {
    // Each call fetches values from the providers again and builds a new route. The factory keeps
    // no route instance.
    return newInstance(
        contextProvider.get(), storeProvider.get(), yappHostProvider.get(), sessionProvider.get());
  }

  public static InstallYappRoute_Factory create(
      Provider<Context> contextProvider,
      Provider<Store> storeProvider,
      Provider<YappHost> yappHostProvider,
      Provider<Session> sessionProvider) {
    // create only stores the providers; nothing is fetched until get is called.
    return new InstallYappRoute_Factory(
        contextProvider, storeProvider, yappHostProvider, sessionProvider);
  }

  public static InstallYappRoute newInstance(
      Context context, Store store, YappHost yappHost, Session session) {
    return new InstallYappRoute(context, store, yappHost, session);
  }
}
