/*
 * Runs ProfileStore's injected method on an instance; injectMembers and the static
 * injectInitialize both end in one call to initialize().
 */
package us.calravo.android.data;

import dagger.MembersInjector;

public final class ProfileStore_MembersInjector implements MembersInjector<ProfileStore> {
  public ProfileStore_MembersInjector() {}

  public static MembersInjector<ProfileStore> create() {
    return new ProfileStore_MembersInjector();
  }

  @Override
  public void injectMembers(ProfileStore instance) {
    injectInitialize(instance);
  }

  public static void injectInitialize(ProfileStore instance) {
    instance.initialize();
  }
}
