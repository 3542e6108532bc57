/*
 * Builds ProfileStore instances for Dagger from seven providers, one for each argument of the
 * store's injected constructor. Each get() takes a value from every provider, constructs the store
 * through newInstance, and then runs initialize() through the members injector. Construction goes
 * through the seven-argument constructor, so a refresh is already under way before initialize()
 * reads the cached record. create() and newInstance() are static entry points that wrap the same
 * two steps: holding providers and calling the constructor.
 */
package us.calravo.android.data;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.ProfileApiGateway;

public final class ProfileStore_Factory implements Factory<ProfileStore> {
  private final Provider<JSONAPISerializer> jsonApiSerializerProvider;

  private final Provider<ProfileApiGateway> apiGatewayProvider;

  private final Provider<CurrentUserInfo> currentUserInfoProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider;

  /**
   * The two executor providers share a type; which one is the UI thread and which is the
   * background is fixed only by their position, matching the qualifiers on the store's
   * constructor.
   */
  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  public ProfileStore_Factory(
      Provider<JSONAPISerializer> jsonApiSerializerProvider,
      Provider<ProfileApiGateway> apiGatewayProvider,
      Provider<CurrentUserInfo> currentUserInfoProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundExecutorProvider) {
    this.jsonApiSerializerProvider = jsonApiSerializerProvider;
    this.apiGatewayProvider = apiGatewayProvider;
    this.currentUserInfoProvider = currentUserInfoProvider;
    this.imageStoreProvider = imageStoreProvider;
    this.jsonapiRecordCacheProvider = jsonapiRecordCacheProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
  }

  @Override
  public ProfileStore get() {
    // Every call takes a value from each provider; whether the same objects come back depends on
    // how those providers are scoped.
    ProfileStore instance =
        newInstance(
            jsonApiSerializerProvider.get(),
            apiGatewayProvider.get(),
            currentUserInfoProvider.get(),
            imageStoreProvider.get(),
            jsonapiRecordCacheProvider.get(),
            uiThreadExecutorProvider.get(),
            backgroundExecutorProvider.get());
    // Method injection comes after construction, so initialize() always runs on a fully built
    // store.
    ProfileStore_MembersInjector.injectInitialize(instance);
    return instance;
  }

  public static ProfileStore_Factory create(
      Provider<JSONAPISerializer> jsonApiSerializerProvider,
      Provider<ProfileApiGateway> apiGatewayProvider,
      Provider<CurrentUserInfo> currentUserInfoProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<JSONAPIRecordCache> jsonapiRecordCacheProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundExecutorProvider) {
    return new ProfileStore_Factory(
        jsonApiSerializerProvider,
        apiGatewayProvider,
        currentUserInfoProvider,
        imageStoreProvider,
        jsonapiRecordCacheProvider,
        uiThreadExecutorProvider,
        backgroundExecutorProvider);
  }

  /**
   * Calls the seven-argument constructor, which passes refreshOnCreate as true.
   */
  public static ProfileStore newInstance(
      JSONAPISerializer jsonApiSerializer,
      ProfileApiGateway apiGateway,
      CurrentUserInfo currentUserInfo,
      ImageStore imageStore,
      JSONAPIRecordCache jsonapiRecordCache,
      Executor uiThreadExecutor,
      Executor backgroundExecutor) {
    return new ProfileStore(
        jsonApiSerializer,
        apiGateway,
        currentUserInfo,
        imageStore,
        jsonapiRecordCache,
        uiThreadExecutor,
        backgroundExecutor);
  }
}
