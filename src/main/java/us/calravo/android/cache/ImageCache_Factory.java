/*
 * Dagger factory that builds an ImageCache from a provided root directory. Each get call asks the
 * provider for the directory again and returns a new ImageCache with the default 250-file limit.
 */
package us.calravo.android.cache;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class ImageCache_Factory implements Factory<ImageCache> {
  private final Provider<File> rootDirectoryProvider;

  public ImageCache_Factory(Provider<File> rootDirectoryProvider) {
    this.rootDirectoryProvider = rootDirectoryProvider;
  }

  @Override
  public ImageCache get() {
    return newInstance(rootDirectoryProvider.get());
  }

  public static ImageCache_Factory create(Provider<File> rootDirectoryProvider) {
    return new ImageCache_Factory(rootDirectoryProvider);
  }

  public static ImageCache newInstance(File rootDirectory) {
    return new ImageCache(rootDirectory);
  }
}
