/*
 * Sets the five injected fields of a ForgotPasswordFragment from providers given at construction.
 * Each injectMembers call asks every provider for a value and writes it to the instance. The React
 * Native host is set through YappReactFragment_MembersInjector's static method; the other four
 * fields are set through this class's static methods, which assign the fields directly.
 */
package us.calravo.android.ui.auth;

import com.facebook.react.ReactNativeHost;
import com.hwangjr.rxbus.Bus;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.services.react.YappReactFragment_MembersInjector;

/**
 * Dagger MembersInjector for ForgotPasswordFragment; the providers it holds decide whether each
 * call gets a new or a shared value.
 */
public final class ForgotPasswordFragment_MembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<ReactNativeHost> reactNativeHostProvider;

  private final Provider<Bus> busProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  public ForgotPasswordFragment_MembersInjector(Provider<ReactNativeHost> reactNativeHostProvider,
      Provider<Bus> busProvider, Provider<YappApiClient> yappApiClientProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundExecutorProvider) {
    this.reactNativeHostProvider = reactNativeHostProvider;
    this.busProvider = busProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as the MembersInjector
   * interface.
   */
  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<ReactNativeHost> reactNativeHostProvider, Provider<Bus> busProvider,
      Provider<YappApiClient> yappApiClientProvider, Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundExecutorProvider) {
    return new ForgotPasswordFragment_MembersInjector(reactNativeHostProvider, busProvider, yappApiClientProvider, uiThreadExecutorProvider, backgroundExecutorProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // The host is set first, then the bus, the API client and the two executors; each value comes
    // from a fresh get() on its provider.
    YappReactFragment_MembersInjector.injectReactNativeHost(instance, reactNativeHostProvider.get());
    injectBus(instance, busProvider.get());
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectUiThreadExecutor(instance, uiThreadExecutorProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package; each static
   * injector can also be called on its own.
   */
  public static void injectBus(ForgotPasswordFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectYappApiClient(ForgotPasswordFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectUiThreadExecutor(ForgotPasswordFragment instance,
      Executor uiThreadExecutor) {
    instance.uiThreadExecutor = uiThreadExecutor;
  }

  public static void injectBackgroundExecutor(ForgotPasswordFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }
}
