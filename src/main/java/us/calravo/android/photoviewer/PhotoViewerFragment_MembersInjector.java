/*
 * Assigns PhotoViewerFragment's package-visible imageLoader field from a Dagger Provider, calling
 * get once per injectMembers; the static injectImageLoader helper lets other injection code set
 * the same field without building this object.
 */
package us.calravo.android.photoviewer;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoViewerFragment_MembersInjector implements MembersInjector<us.calravo.android.photoviewer.PhotoViewerFragment> {
  private final Provider<ImageLoader> imageLoaderProvider;

  public PhotoViewerFragment_MembersInjector(Provider<ImageLoader> imageLoaderProvider) {
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static MembersInjector<us.calravo.android.photoviewer.PhotoViewerFragment> create(
      Provider<ImageLoader> imageLoaderProvider) {
    return new PhotoViewerFragment_MembersInjector(imageLoaderProvider);
  }

  @Override
  public void injectMembers(us.calravo.android.photoviewer.PhotoViewerFragment instance) {
    injectImageLoader(instance, imageLoaderProvider.get());
  }

  public static void injectImageLoader(us.calravo.android.photoviewer.PhotoViewerFragment instance,
      ImageLoader imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
