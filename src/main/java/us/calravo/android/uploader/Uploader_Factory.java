/*
 * Dagger factory for Uploader that keeps a Provider for each of its four dependencies: the
 * resource factory, the IO coroutine scope, the event bus and the native bridge. get() resolves
 * all four and hands them to newInstance, which invokes the Uploader constructor with the same
 * argument order. create only wraps the providers and resolves nothing.
 */
package us.calravo.android.uploader;

import com.hwangjr.rxbus.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.util.IOCoroutineScope;

public final class Uploader_Factory implements Factory<Uploader> {
  private final Provider<UploadableResourceFactory> uploadableResourceFactoryProvider;

  private final Provider<IOCoroutineScope> ioCoroutineScopeProvider;

  private final Provider<Bus> busProvider;

  private final Provider<YappBridgeNative> yappBridgeNativeProvider;

  public Uploader_Factory(
      Provider<UploadableResourceFactory> uploadableResourceFactoryProvider,
      Provider<IOCoroutineScope> ioCoroutineScopeProvider, Provider<Bus> busProvider,
      Provider<YappBridgeNative> yappBridgeNativeProvider) {
    this.uploadableResourceFactoryProvider = uploadableResourceFactoryProvider;
    this.ioCoroutineScopeProvider = ioCoroutineScopeProvider;
    this.busProvider = busProvider;
    this.yappBridgeNativeProvider = yappBridgeNativeProvider;
  }

  /**
   * Builds a new Uploader on every call; the providers are asked in constructor order, so one that
   * throws stops the call before any Uploader exists.
   */
  @Override
  public Uploader get() {
    return newInstance(
        uploadableResourceFactoryProvider.get(),
        ioCoroutineScopeProvider.get(),
        busProvider.get(),
        yappBridgeNativeProvider.get());
  }

  public static Uploader_Factory create(
      Provider<UploadableResourceFactory> uploadableResourceFactoryProvider,
      Provider<IOCoroutineScope> ioCoroutineScopeProvider, Provider<Bus> busProvider,
      Provider<YappBridgeNative> yappBridgeNativeProvider) {
    return new Uploader_Factory(
        uploadableResourceFactoryProvider,
        ioCoroutineScopeProvider,
        busProvider,
        yappBridgeNativeProvider);
  }

  public static Uploader newInstance(UploadableResourceFactory uploadableResourceFactory,
      IOCoroutineScope ioCoroutineScope, Bus bus, YappBridgeNative yappBridgeNative) {
    return new Uploader(
        uploadableResourceFactory, ioCoroutineScope, bus, yappBridgeNative);
  }
}
