/*
 * Sets the two injected fields of a ModalManagerFragment, each from its own provider. The
 * ReactNativeHost field is declared by the parent fragment, so injectMembers sets it through the
 * parent's static injector before setting this class's API client.
 */
package us.calravo.android.ui.yappcore;

import com.facebook.react.ReactNativeHost;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.services.react.YappReactFragment_MembersInjector;

public final class ModalManagerFragment_MembersInjector implements MembersInjector<ModalManagerFragment> {
  private final Provider<ReactNativeHost> reactNativeHostProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  public ModalManagerFragment_MembersInjector(Provider<ReactNativeHost> reactNativeHostProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    this.reactNativeHostProvider = reactNativeHostProvider;
    this.yappApiClientProvider = yappApiClientProvider;
  }

  public static MembersInjector<ModalManagerFragment> create(
      Provider<ReactNativeHost> reactNativeHostProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    return new ModalManagerFragment_MembersInjector(reactNativeHostProvider, yappApiClientProvider);
  }

  @Override
  public void injectMembers(ModalManagerFragment instance) {
    // Reuses the parent's static helper so the parent's field is set in the same way as in the
    // parent's own injection.
    YappReactFragment_MembersInjector.injectReactNativeHost(instance, reactNativeHostProvider.get());
    injectYappApiClient(instance, yappApiClientProvider.get());
  }

  /**
   * Static, so other injectors can set the client field directly; the field is package-visible,
   * which keeps this class in the fragment's package.
   */
  public static void injectYappApiClient(ModalManagerFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }
}
