/*
 * Assigns a MediaChooser to the mediaChooser field of an ImageCapturePlugin. injectMembers asks
 * the stored provider for an instance and passes it to the static injectMediaChooser, which
 * performs the plain field write.
 */
package us.calravo.android.plugin;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.services.MediaChooser;

public final class ImageCapturePlugin_MembersInjector implements MembersInjector<ImageCapturePlugin> {
  private final Provider<MediaChooser> mediaChooserProvider;

  public ImageCapturePlugin_MembersInjector(Provider<MediaChooser> mediaChooserProvider) {
    this.mediaChooserProvider = mediaChooserProvider;
  }

  public static MembersInjector<ImageCapturePlugin> create(
      Provider<MediaChooser> mediaChooserProvider) {
    return new ImageCapturePlugin_MembersInjector(mediaChooserProvider);
  }

  @Override
  public void injectMembers(ImageCapturePlugin instance) {
    // get() is called on every injectMembers call; whether each call returns a new or a shared
    // MediaChooser is up to the provider.
    injectMediaChooser(instance, mediaChooserProvider.get());
  }

  public static void injectMediaChooser(ImageCapturePlugin instance, MediaChooser mediaChooser) {
    instance.mediaChooser = mediaChooser;
  }
}
