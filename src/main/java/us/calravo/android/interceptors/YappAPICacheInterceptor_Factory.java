/*
 * Builds YappAPICacheInterceptor objects for dependency injection by resolving the injected Store
 * provider and passing the Store to the interceptor's constructor.
 */
package us.calravo.android.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.Store;

public final class YappAPICacheInterceptor_Factory implements Factory<YappAPICacheInterceptor> {
  private final Provider<Store> storeProvider;

  public YappAPICacheInterceptor_Factory(Provider<Store> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public YappAPICacheInterceptor get() {
    // Resolves the Store anew on each call and returns a newly constructed interceptor every time.
    return newInstance(storeProvider.get());
  }

  public static YappAPICacheInterceptor_Factory create(Provider<Store> storeProvider) {
    return new YappAPICacheInterceptor_Factory(storeProvider);
  }

  /** Proxies {@link YappAPICacheInterceptor#YappAPICacheInterceptor(Store)}. */
  public static YappAPICacheInterceptor newInstance(Store store) {
    return new YappAPICacheInterceptor(store);
  }
}
