/*
 * Wraps ApplicationModule.provideVideoCompressor as a Factory with no dependencies; each get()
 * runs the module method again, and a null compressor throws NullPointerException with a fixed
 * message.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.services.VideoCompressor;

public final class ApplicationModule_ProvideVideoCompressorFactory
    implements Factory<VideoCompressor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideVideoCompressorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public VideoCompressor get() {
    // Nothing is cached here, so repeated calls may yield different compressor instances unless a
    // scope caches them.
    return provideVideoCompressor(module);
  }

  public static ApplicationModule_ProvideVideoCompressorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideVideoCompressorFactory(module);
  }

  public static VideoCompressor provideVideoCompressor(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideVideoCompressor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
