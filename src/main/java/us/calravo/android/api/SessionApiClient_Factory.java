/*
 * Builds SessionApiClient instances, resolving the YappApiClient from its provider each time get
 * is called; create builds the factory and newInstance builds the object.
 */
package us.calravo.android.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionApiClient_Factory implements Factory<SessionApiClient> {
  private final Provider<YappApiClient> yappApiClientProvider;

  public SessionApiClient_Factory(Provider<YappApiClient> yappApiClientProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
  }

  @Override
  public SessionApiClient get() {
    // The client is looked up at this call, not when the factory is built.
    return newInstance(yappApiClientProvider.get());
  }

  public static SessionApiClient_Factory create(Provider<YappApiClient> yappApiClientProvider) {
    return new SessionApiClient_Factory(yappApiClientProvider);
  }

  public static SessionApiClient newInstance(YappApiClient yappApiClient) {
    return new SessionApiClient(yappApiClient);
  }
}
