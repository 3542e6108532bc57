/*
 * Sets PhotoViewFragment's ImageLoader field from a Dagger Provider, asking the provider again on
 * each injectMembers call, so whether fragments share one loader depends on the provider's scope.
 * The field is assigned directly, which needs it to stay non-private and in this package.
 */
package us.calravo.android.photoviewer;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoViewFragment_MembersInjector implements MembersInjector<us.calravo.android.photoviewer.PhotoViewFragment> {
  private final Provider<com.android.volley.toolbox.ImageLoader> mImageLoaderProvider;

  public PhotoViewFragment_MembersInjector(
      Provider<com.android.volley.toolbox.ImageLoader> mImageLoaderProvider) {
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<us.calravo.android.photoviewer.PhotoViewFragment> create(
      Provider<com.android.volley.toolbox.ImageLoader> mImageLoaderProvider) {
    return new PhotoViewFragment_MembersInjector(mImageLoaderProvider);
  }

  @Override
  public void injectMembers(us.calravo.android.photoviewer.PhotoViewFragment instance) {
    injectMImageLoader(instance, mImageLoaderProvider.get());
  }

  public static void injectMImageLoader(us.calravo.android.photoviewer.PhotoViewFragment instance,
      com.android.volley.toolbox.ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }
}
