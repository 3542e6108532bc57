/*
 * Declares a Dagger graph scoped @PerActivity that combines the bindings ApplicationComponent
 * exposes with those of YappCoreActivityModule.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.Component;

import us.calravo.android.YappCordovaWebViewClient;
import us.calravo.android.photoviewer.PhotoViewerFragment;
import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment;
import us.calravo.android.ui.yappcore.EditProfileDialogFragment;
import us.calravo.android.ui.yappcore.ModalManagerFragment;
import us.calravo.android.ui.yappcore.YappCoreActivity;

@Component(
  dependencies = ApplicationComponent.class,
  modules = YappCoreActivityModule.class
)
@PerActivity
public interface YappCoreActivityComponent {

  Activity activity();
  YappCoreActivity yappCoreActivity();

  void inject(YappCordovaWebViewClient client);
  void inject(PhotoViewerFragment fragment);
  void inject(ProfilePhotoFormFragment fragment);
  void inject(EditProfileDialogFragment fragment);
  void inject(ModalManagerFragment fragment);
  void inject(YappCoreActivity activity);
}
