/*
 * Sets the two injected fields of an EditProfileDialogFragment from two providers. injectMembers
 * asks each provider once per call and stores the store first, then the serializer. The static
 * helpers assign a single field directly, which needs the fields to be package-visible in this
 * package.
 */
package us.calravo.android.ui.yappcore;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.JSONAPISerializer;
import us.calravo.android.data.ProfileStore;

public final class EditProfileDialogFragment_MembersInjector implements MembersInjector<EditProfileDialogFragment> {
  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<JSONAPISerializer> jsonApiSerializerProvider;

  public EditProfileDialogFragment_MembersInjector(Provider<ProfileStore> profileStoreProvider,
      Provider<JSONAPISerializer> jsonApiSerializerProvider) {
    this.profileStoreProvider = profileStoreProvider;
    this.jsonApiSerializerProvider = jsonApiSerializerProvider;
  }

  public static MembersInjector<EditProfileDialogFragment> create(
      Provider<ProfileStore> profileStoreProvider,
      Provider<JSONAPISerializer> jsonApiSerializerProvider) {
    return new EditProfileDialogFragment_MembersInjector(profileStoreProvider, jsonApiSerializerProvider);
  }

  @Override
  public void injectMembers(EditProfileDialogFragment instance) {
    // Each provider's get is called on every injection, so whether the fragment gets a shared or a
    // new store depends on how that provider is bound.
    injectProfileStore(instance, profileStoreProvider.get());
    injectJsonApiSerializer(instance, jsonApiSerializerProvider.get());
  }

  /**
   * Static, so other injectors can set this one field without building a MembersInjector.
   */
  public static void injectProfileStore(EditProfileDialogFragment instance,
      ProfileStore profileStore) {
    instance.profileStore = profileStore;
  }

  public static void injectJsonApiSerializer(EditProfileDialogFragment instance,
      JSONAPISerializer jsonApiSerializer) {
    instance.jsonApiSerializer = jsonApiSerializer;
  }
}
