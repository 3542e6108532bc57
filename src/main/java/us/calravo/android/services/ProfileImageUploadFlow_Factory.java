/*
 * Builds ProfileImageUploadFlow instances for Dagger from five providers: an upload flow, an image
 * store, a profile store and two executors. The constructor or create only stores the providers.
 * Each get() call then pulls one value from every provider and passes them to newInstance, which
 * calls the flow's constructor in the same order. The two Executor providers share a type, so the
 * UI executor and the background executor are told apart by their position alone.
 */
package us.calravo.android.services;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.data.ImageStore;
import us.calravo.android.data.ProfileStore;

public final class ProfileImageUploadFlow_Factory implements Factory<ProfileImageUploadFlow> {
  private final Provider<MediaUploadFlow> mediaUploadFlowProvider;

  private final Provider<ImageStore> imageStoreProvider;

  private final Provider<ProfileStore> profileStoreProvider;

  /**
   * Both executor providers have the same type, so swapping them at construction would still
   * compile, and the flow would receive its UI and background executors the wrong way round.
   */
  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  public ProfileImageUploadFlow_Factory(
      Provider<MediaUploadFlow> mediaUploadFlowProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider) {
    this.mediaUploadFlowProvider = mediaUploadFlowProvider;
    this.imageStoreProvider = imageStoreProvider;
    this.profileStoreProvider = profileStoreProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
  }

  @Override
  public ProfileImageUploadFlow get() {
    // Every call asks each provider again, so whether dependencies are shared between flows
    // depends on how the providers are scoped, not on this factory.
    return newInstance(
        mediaUploadFlowProvider.get(),
        imageStoreProvider.get(),
        profileStoreProvider.get(),
        uiThreadExecutorProvider.get(),
        backgroundThreadExecutorProvider.get());
  }

  public static ProfileImageUploadFlow_Factory create(
      Provider<MediaUploadFlow> mediaUploadFlowProvider,
      Provider<ImageStore> imageStoreProvider,
      Provider<ProfileStore> profileStoreProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider) {
    return new ProfileImageUploadFlow_Factory(
        mediaUploadFlowProvider,
        imageStoreProvider,
        profileStoreProvider,
        uiThreadExecutorProvider,
        backgroundThreadExecutorProvider);
  }

  /**
   * Builds the flow from dependencies that are already resolved, with no providers involved.
   */
  public static ProfileImageUploadFlow newInstance(
      MediaUploadFlow mediaUploadFlow,
      ImageStore imageStore,
      ProfileStore profileStore,
      Executor uiThreadExecutor,
      Executor backgroundThreadExecutor) {
    return new ProfileImageUploadFlow(
        mediaUploadFlow,
        imageStore,
        profileStore,
        uiThreadExecutor,
        backgroundThreadExecutor);
  }
}
