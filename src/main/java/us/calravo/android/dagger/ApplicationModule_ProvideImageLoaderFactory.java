/*
 * Produces a Volley ImageLoader from a RequestQueue. get() resolves the queue through its provider
 * and the module builds the loader around it. Any caller holding only a RequestQueue can skip the
 * factory and use the static provision method directly.
 */
package us.calravo.android.dagger;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final ApplicationModule module;

  /**
   * Holding a Provider defers obtaining the RequestQueue until a loader is actually requested.
   */
  private final Provider<RequestQueue> requestQueueProvider;

  public ApplicationModule_ProvideImageLoaderFactory(ApplicationModule module,
      Provider<RequestQueue> requestQueueProvider) {
    this.module = module;
    this.requestQueueProvider = requestQueueProvider;
  }

  @Override
  public ImageLoader get() {
    // The queue is fetched on every call, and the loader returned is whatever the module produces
    // for that queue; nothing is stored between calls.
    return provideImageLoader(module, requestQueueProvider.get());
  }

  public static ApplicationModule_ProvideImageLoaderFactory create(ApplicationModule module,
      Provider<RequestQueue> requestQueueProvider) {
    return new ApplicationModule_ProvideImageLoaderFactory(module, requestQueueProvider);
  }

  /**
   * An Image Fetcher backed by Volley.
   */
  public static ImageLoader provideImageLoader(ApplicationModule instance,
      RequestQueue requestQueue) {
    // A null loader is turned into NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageLoader(requestQueue), "Cannot return null from a non-@Nullable @Provides method");
  }
}
