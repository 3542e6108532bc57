/*
 * Fills the reactNativeHost field of a YappReactFragment from a provider, implementing Dagger's
 * MembersInjector. The static injectReactNativeHost assigns a host the caller already has.
 */
package us.calravo.android.services.react;

import com.facebook.react.ReactNativeHost;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YappReactFragment_MembersInjector implements MembersInjector<YappReactFragment> {
  private final Provider<ReactNativeHost> reactNativeHostProvider;

  public YappReactFragment_MembersInjector(Provider<ReactNativeHost> reactNativeHostProvider) {
    this.reactNativeHostProvider = reactNativeHostProvider;
  }

  public static MembersInjector<YappReactFragment> create(
      Provider<ReactNativeHost> reactNativeHostProvider) {
    return new YappReactFragment_MembersInjector(reactNativeHostProvider);
  }

  @Override
  public void injectMembers(YappReactFragment instance) {
    // get is called on each injection, so what the fragment receives depends on how the provider
    // is scoped.
    injectReactNativeHost(instance, reactNativeHostProvider.get());
  }

  public static void injectReactNativeHost(
      YappReactFragment instance, ReactNativeHost reactNativeHost) {
    instance.reactNativeHost = reactNativeHost;
  }
}
