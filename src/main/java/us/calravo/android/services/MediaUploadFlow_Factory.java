/*
 * Dagger factory that builds a MediaUploadFlow from five providers. create() wraps the providers.
 * get() takes one value from each provider and passes them to newInstance, which calls the
 * injected constructor in the same order. Each get() asks every provider again, so whether
 * instances are shared depends on how the providers are scoped.
 */
package us.calravo.android.services;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.uploader.Uploader;

public final class MediaUploadFlow_Factory implements Factory<MediaUploadFlow> {
  private final Provider<MediaPickerFlow> mediaPickerFlowProvider;

  private final Provider<Uploader> uploaderProvider;

  private final Provider<VideoCompressor> videoCompressorProvider;

  private final Provider<Executor> uiThreadExecutorProvider;

  private final Provider<Executor> backgroundThreadExecutorProvider;

  public MediaUploadFlow_Factory(
      Provider<MediaPickerFlow> mediaPickerFlowProvider,
      Provider<Uploader> uploaderProvider,
      Provider<VideoCompressor> videoCompressorProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider) {  
    this.mediaPickerFlowProvider = mediaPickerFlowProvider;
    this.uploaderProvider = uploaderProvider;
    this.videoCompressorProvider = videoCompressorProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.backgroundThreadExecutorProvider = backgroundThreadExecutorProvider;
  }

  @Override
  public MediaUploadFlow get() {  
    // Argument order must match the constructor, with the UI executor before the background
    // executor. Both have type Executor, so swapping them still compiles but runs listener
    // callbacks on the wrong executor.
    return newInstance(
        mediaPickerFlowProvider.get(),
        uploaderProvider.get(),
        videoCompressorProvider.get(),
        uiThreadExecutorProvider.get(),
        backgroundThreadExecutorProvider.get());
  }

  public static MediaUploadFlow_Factory create(
      Provider<MediaPickerFlow> mediaPickerFlowProvider,
      Provider<Uploader> uploaderProvider,
      Provider<VideoCompressor> videoCompressorProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<Executor> backgroundThreadExecutorProvider) {  
    return new MediaUploadFlow_Factory(
        mediaPickerFlowProvider,
        uploaderProvider,
        videoCompressorProvider,
        uiThreadExecutorProvider,
        backgroundThreadExecutorProvider);
  }

  /**
   * Construction path used by get(). Code outside injection can call it to supply its own
   * collaborators and executors.
   */
  public static MediaUploadFlow newInstance(
        MediaPickerFlow mediaPickerFlow, 
        Uploader uploader, 
        VideoCompressor videoCompressor, 
        Executor uiThreadExecutor, 
        Executor backgroundThreadExecutor) {  
    return new MediaUploadFlow(
        mediaPickerFlow, uploader, videoCompressor, uiThreadExecutor, backgroundThreadExecutor);
  }
}
