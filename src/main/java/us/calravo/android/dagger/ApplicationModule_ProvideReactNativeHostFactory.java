/*
 * Builds the ReactNativeHost from an RxBus Bus and a ProfileStore. get() resolves both through
 * their providers at call time and hands them to the module, bus first. The ReactNativeHost
 * produced here is the type the ReactInstanceManager factory asks for through its own provider.
 */
package us.calravo.android.dagger;

import com.facebook.react.ReactNativeHost;
import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.data.ProfileStore;

public final class ApplicationModule_ProvideReactNativeHostFactory implements Factory<ReactNativeHost> {
  private final ApplicationModule module;

  private final Provider<Bus> busProvider;

  /**
   * The ProfileStore is looked up only when a host is requested, so building the factory does not
   * touch it.
   */
  private final Provider<ProfileStore> profileStoreProvider;

  public ApplicationModule_ProvideReactNativeHostFactory(ApplicationModule module,
      Provider<Bus> busProvider, Provider<ProfileStore> profileStoreProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.profileStoreProvider = profileStoreProvider;
  }

  @Override
  public ReactNativeHost get() {
    // The bus is resolved before the profile store because arguments evaluate left to right. Each
    // call yields a fresh module call, with no host cached here.
    return provideReactNativeHost(module, busProvider.get(), profileStoreProvider.get());
  }

  public static ApplicationModule_ProvideReactNativeHostFactory create(ApplicationModule module,
      Provider<Bus> busProvider, Provider<ProfileStore> profileStoreProvider) {
    return new ApplicationModule_ProvideReactNativeHostFactory(module, busProvider, profileStoreProvider);
  }

  /**
   * Manages creation and interactions with React Native
   */
  public static ReactNativeHost provideReactNativeHost(ApplicationModule instance, Bus RxBus,
      ProfileStore profileStore) {
    // A null host from the module is rejected with NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideReactNativeHost(RxBus, profileStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
