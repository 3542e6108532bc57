/*
 * Fills the interceptors field of a YappCordovaWebViewClient from a provider, either through
 * injectMembers or by passing a list to the static injectInterceptors.
 */
package us.calravo.android;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

import us.calravo.android.interceptors.Interceptor;

public final class YappCordovaWebViewClient_MembersInjector implements MembersInjector<YappCordovaWebViewClient> {
  private final Provider<List<Interceptor>> interceptorsProvider;

  public YappCordovaWebViewClient_MembersInjector(Provider<List<Interceptor>> interceptorsProvider) {
    this.interceptorsProvider = interceptorsProvider;
  }

  public static MembersInjector<YappCordovaWebViewClient> create(
      Provider<List<Interceptor>> interceptorsProvider) {
    return new YappCordovaWebViewClient_MembersInjector(interceptorsProvider);
  }

  @Override
  public void injectMembers(YappCordovaWebViewClient instance) {
    // The provider is asked again on every call, so each injected client gets whatever list it
    // returns at that moment.
    injectInterceptors(instance, interceptorsProvider.get());
  }

  public static void injectInterceptors(YappCordovaWebViewClient instance,
      List<Interceptor> interceptors) {
    instance.interceptors = interceptors;
  }
}
