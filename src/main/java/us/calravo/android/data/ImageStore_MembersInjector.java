/*
 * Runs ImageStore's @Inject initialize method on a store that already exists; injectMembers and
 * the static injectInitialize both end in that call, which loads the cached image records.
 */
package us.calravo.android.data;

import dagger.MembersInjector;

public final class ImageStore_MembersInjector implements MembersInjector<ImageStore> {
  @Override
  public void injectMembers(ImageStore instance) {
    injectInitialize(instance);
  }

  public static MembersInjector<ImageStore> create() {
    return new ImageStore_MembersInjector();
  }

  public static void injectInitialize(ImageStore instance) {
    instance.initialize();
  }
}
