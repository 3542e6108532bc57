/*
 * Fills the three injected fields of a ProfileEditorPlugin: a profile store, a JSON serializer and
 * an event bus. The constructor and create only keep the three providers. Each call to
 * injectMembers then asks every provider for a value at that moment and passes it to the matching
 * static setter, in the order store, serializer, bus. The static setters write package-visible
 * fields directly, so each can also be called on its own to set just one field.
 */
package us.calravo.android.plugin;

import com.hwangjr.rxbus.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import us.calravo.android.data.JSONSerializer;
import us.calravo.android.data.ProfileStore;

public final class ProfileEditorPlugin_MembersInjector
    implements MembersInjector<ProfileEditorPlugin> {
  private final Provider<ProfileStore> profileStoreProvider;

  private final Provider<JSONSerializer> jsonSerializerProvider;

  private final Provider<Bus> busProvider;

  public ProfileEditorPlugin_MembersInjector(
      Provider<ProfileStore> profileStoreProvider,
      Provider<JSONSerializer> jsonSerializerProvider,
      Provider<Bus> busProvider) {
    this.profileStoreProvider = profileStoreProvider;
    this.jsonSerializerProvider = jsonSerializerProvider;
    this.busProvider = busProvider;
  }

  public static MembersInjector<ProfileEditorPlugin> create(
      Provider<ProfileStore> profileStoreProvider,
      Provider<JSONSerializer> jsonSerializerProvider,
      Provider<Bus> busProvider) {
    return new ProfileEditorPlugin_MembersInjector(
        profileStoreProvider, jsonSerializerProvider, busProvider);
  }

  @Override
  public void injectMembers(ProfileEditorPlugin instance) {
    // Each get() runs per injection, so whether two plugins share one store depends on the
    // provider, not on this class.
    injectProfileStore(instance, profileStoreProvider.get());
    injectJsonSerializer(instance, jsonSerializerProvider.get());
    injectBus(instance, busProvider.get());
  }

  public static void injectProfileStore(
      ProfileEditorPlugin instance, ProfileStore profileStore) {
    instance.profileStore = profileStore;
  }

  public static void injectJsonSerializer(
      ProfileEditorPlugin instance, JSONSerializer jsonSerializer) {
    instance.jsonSerializer = jsonSerializer;
  }

  public static void injectBus(ProfileEditorPlugin instance, Bus bus) {
    instance.bus = bus;
  }
}
