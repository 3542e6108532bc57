/*
 * Fills the two injected fields of a ProfilePhotoFormFragment. The constructor or create stores
 * one provider for the ProfileImageUploadFlow and one for the Volley ImageLoader. injectMembers
 * asks each provider for a value and passes it to the matching static setter. The setters write
 * the fragment's fields directly, so they can also be called alone with values obtained some other
 * way.
 */
package us.calravo.android.ui.dialogs.profile;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.services.ProfileImageUploadFlow;

public final class ProfilePhotoFormFragment_MembersInjector implements MembersInjector<ProfilePhotoFormFragment> {
  private final Provider<ProfileImageUploadFlow> profileImageUploadFlowProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public ProfilePhotoFormFragment_MembersInjector(Provider<ProfileImageUploadFlow> profileImageUploadFlowProvider, Provider<ImageLoader> mImageLoaderProvider) {  
    this.profileImageUploadFlowProvider = profileImageUploadFlowProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  public static MembersInjector<ProfilePhotoFormFragment> create(Provider<ProfileImageUploadFlow> profileImageUploadFlowProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new ProfilePhotoFormFragment_MembersInjector(profileImageUploadFlowProvider, mImageLoaderProvider);
  }

  @Override
  public void injectMembers(ProfilePhotoFormFragment instance) {  
    // The upload flow is fetched and assigned before the image loader, and each get() call takes
    // whatever instance the provider's binding hands out.
    injectProfileImageUploadFlow(instance, profileImageUploadFlowProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
  }

  public static void injectProfileImageUploadFlow(ProfilePhotoFormFragment instance, ProfileImageUploadFlow profileImageUploadFlow) {
    instance.profileImageUploadFlow = profileImageUploadFlow;
  }

  public static void injectMImageLoader(ProfilePhotoFormFragment instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }
}
