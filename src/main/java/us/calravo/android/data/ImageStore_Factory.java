/*
 * Creates ImageStore for Dagger: get() pulls the serializer, API gateway, record cache, image
 * cache and named-image config from their providers, builds the store through newInstance, then
 * runs its @Inject initialize method before returning it. That order matters because initialize
 * uses four of those dependencies. It reads every cached image record through the record cache and
 * the serializer, then asks the named-image config for each image's URLs and the image cache to
 * cache them.
 */
package us.calravo.android.data;

import dagger.internal.Factory;

import javax.inject.Provider;

import us.calravo.android.api.ImageApiGateway;
import us.calravo.android.cache.ImageCache;
import us.calravo.android.services.NamedImgConfig;

public final class ImageStore_Factory implements Factory<ImageStore> {
  private final Provider<JSONAPISerializer> jsonApiSerializerProvider;

  private final Provider<ImageApiGateway> imageApiGatewayProvider;

  private final Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider;

  private final Provider<ImageCache> imageCacheProvider;

  private final Provider<NamedImgConfig> namedImgConfigProvider;

  public ImageStore_Factory(
      Provider<JSONAPISerializer> jsonApiSerializerProvider,
      Provider<ImageApiGateway> imageApiGatewayProvider,
      Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider,
      Provider<ImageCache> imageCacheProvider,
      Provider<NamedImgConfig> namedImgConfigProvider) {
    this.jsonApiSerializerProvider = jsonApiSerializerProvider;
    this.imageApiGatewayProvider = imageApiGatewayProvider;
    this.jsonapiRecordCacheProvider = jsonapiRecordCacheProvider;
    this.imageCacheProvider = imageCacheProvider;
    this.namedImgConfigProvider = namedImgConfigProvider;
  }

  @Override
  public ImageStore get() {
    final ImageStore store =
        newInstance(
            jsonApiSerializerProvider.get(),
            imageApiGatewayProvider.get(),
            jsonapiRecordCacheProvider.get(),
            imageCacheProvider.get(),
            namedImgConfigProvider.get());

    // Without this call the store's images map stays empty until load runs, since only initialize
    // fills it from the record cache.
    ImageStore_MembersInjector.injectInitialize(store);

    return store;
  }

  public static ImageStore_Factory create(
      Provider<JSONAPISerializer> jsonApiSerializerProvider,
      Provider<ImageApiGateway> imageApiGatewayProvider,
      Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider,
      Provider<ImageCache> imageCacheProvider,
      Provider<NamedImgConfig> namedImgConfigProvider) {
    return new ImageStore_Factory(
        jsonApiSerializerProvider,
        imageApiGatewayProvider,
        jsonapiRecordCacheProvider,
        imageCacheProvider,
        namedImgConfigProvider);
  }

  /**
   * Constructs the store without initializing it; a caller that uses this directly must call
   * initialize, or injectInitialize, itself for the store to see images cached earlier.
   */
  public static ImageStore newInstance(
      JSONAPISerializer jsonApiSerializer,
      ImageApiGateway imageApiGateway,
      JSONAPIRecordCache jsonapiRecordCache,
      ImageCache imageCache,
      NamedImgConfig namedImgConfig) {
    return new ImageStore(
        jsonApiSerializer,
        imageApiGateway,
        jsonapiRecordCache,
        imageCache,
        namedImgConfig);
  }
}
