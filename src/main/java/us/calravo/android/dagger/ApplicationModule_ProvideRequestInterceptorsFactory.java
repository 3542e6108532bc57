/*
 * Supplies the list of request interceptors to the dependency graph by drawing one instance from
 * each of five interceptor providers and passing them to
 * ApplicationModule.provideRequestInterceptors. Both get() and the static create() path end in the
 * static provideRequestInterceptors, which is where the non-null rule is enforced. The factory
 * keeps no result between calls, so every get() runs the providers and the module method again.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import us.calravo.android.interceptors.CachedImageInterceptor;
import us.calravo.android.interceptors.CordovaAssetsInterceptor;
import us.calravo.android.interceptors.Interceptor;
import us.calravo.android.interceptors.SplashImageInterceptor;
import us.calravo.android.interceptors.YappAPICacheInterceptor;
import us.calravo.android.interceptors.YappAssetCacheInterceptor;

/**
 * Implements Dagger's Factory so a component can use it as a Provider of List<Interceptor>;
 * nothing in this class caches or scopes the list.
 */
public final class ApplicationModule_ProvideRequestInterceptorsFactory
    implements Factory<List<Interceptor>> {
  private final ApplicationModule module;
  /**
   * Each interceptor provider is stored unresolved and is only asked for an instance when get()
   * runs, never at construction.
   */
  private final Provider<CordovaAssetsInterceptor> cordovaAssetsInterceptorProvider;
  private final Provider<CachedImageInterceptor> cachedImageInterceptorProvider;
  private final Provider<YappAPICacheInterceptor> yappAPICacheInterceptorProvider;
  private final Provider<YappAssetCacheInterceptor> yappAssetCacheInterceptorProvider;
  private final Provider<SplashImageInterceptor> splashImageInterceptorProvider;

  /**
   * Only stores references and calls no provider, so building the factory creates no interceptors;
   * null arguments are not checked here and would only fail later in get().
   */
  public ApplicationModule_ProvideRequestInterceptorsFactory(
      ApplicationModule module,
      Provider<CordovaAssetsInterceptor> cordovaAssetsInterceptorProvider,
      Provider<CachedImageInterceptor> cachedImageInterceptorProvider,
      Provider<YappAPICacheInterceptor> yappAPICacheInterceptorProvider,
      Provider<YappAssetCacheInterceptor> yappAssetCacheInterceptorProvider,
      Provider<SplashImageInterceptor> splashImageInterceptorProvider) {
    this.module = module;
    this.cordovaAssetsInterceptorProvider = cordovaAssetsInterceptorProvider;
    this.cachedImageInterceptorProvider = cachedImageInterceptorProvider;
    this.yappAPICacheInterceptorProvider = yappAPICacheInterceptorProvider;
    this.yappAssetCacheInterceptorProvider = yappAssetCacheInterceptorProvider;
    this.splashImageInterceptorProvider = splashImageInterceptorProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are resolved in parameter order
   * (Cordova assets, cached image, API cache, asset cache, splash); if any of them throws, the
   * later ones and the module are never called.
   */
  @Override public List<Interceptor> get() {
    return provideRequestInterceptors(module, cordovaAssetsInterceptorProvider.get(), cachedImageInterceptorProvider.get(), yappAPICacheInterceptorProvider.get(), yappAssetCacheInterceptorProvider.get(), splashImageInterceptorProvider.get());
  }

  /**
   * Same result as calling the constructor with these arguments.
   */
  public static ApplicationModule_ProvideRequestInterceptorsFactory create(
      ApplicationModule module,
      Provider<CordovaAssetsInterceptor> cordovaAssetsInterceptorProvider,
      Provider<CachedImageInterceptor> cachedImageInterceptorProvider,
      Provider<YappAPICacheInterceptor> yappAPICacheInterceptorProvider,
      Provider<YappAssetCacheInterceptor> yappAssetCacheInterceptorProvider,
      Provider<SplashImageInterceptor> splashImageInterceptorProvider) {
    return new ApplicationModule_ProvideRequestInterceptorsFactory(module, cordovaAssetsInterceptorProvider, cachedImageInterceptorProvider, yappAPICacheInterceptorProvider, yappAssetCacheInterceptorProvider, splashImageInterceptorProvider);
  }

  /**
   * Can be called with interceptors that are already built, bypassing the providers; get() goes
   * through here, so both paths share the null check.
   */
  public static List<Interceptor> provideRequestInterceptors(
      ApplicationModule instance,
      CordovaAssetsInterceptor cordovaAssetsInterceptor,
      CachedImageInterceptor cachedImageInterceptor,
      YappAPICacheInterceptor yappAPICacheInterceptor,
      YappAssetCacheInterceptor yappAssetCacheInterceptor,
      SplashImageInterceptor splashImageInterceptor) {
    // If the module returns null, this throws NullPointerException with the given message, so null
    // never reaches anything that injects the list.
    return Preconditions.checkNotNull(
        instance.provideRequestInterceptors(cordovaAssetsInterceptor, cachedImageInterceptor, yappAPICacheInterceptor, yappAssetCacheInterceptor, splashImageInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
