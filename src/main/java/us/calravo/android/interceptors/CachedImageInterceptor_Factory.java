/*
 * Builds CachedImageInterceptor objects for dependency injection by pulling an ImageStore from the
 * injected provider and passing it to the interceptor's constructor.
 */
package us.calravo.android.interceptors;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.data.ImageStore;

public final class CachedImageInterceptor_Factory implements Factory<CachedImageInterceptor> {
  private final Provider<ImageStore> imageStoreProvider;

  public CachedImageInterceptor_Factory(Provider<ImageStore> imageStoreProvider) {
    this.imageStoreProvider = imageStoreProvider;
  }

  @Override
  public CachedImageInterceptor get() {
    // Asks the provider for an ImageStore on every call and constructs a fresh interceptor, so two
    // calls yield two distinct interceptor objects.
    return newInstance(imageStoreProvider.get());
  }

  public static CachedImageInterceptor_Factory create(
      Provider<ImageStore> imageStoreProvider) {
    return new CachedImageInterceptor_Factory(imageStoreProvider);
  }

  /** Proxies {@link CachedImageInterceptor#CachedImageInterceptor(ImageStore)}. */
  public static CachedImageInterceptor newInstance(
      ImageStore imageStore) {
    return new CachedImageInterceptor(imageStore);
  }
}
