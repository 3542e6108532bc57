/*
 * Dagger factory whose get() builds a new PendingDownloadService on each call, while create()
 * always returns one shared factory.
 */
package us.calravo.android.services;

import dagger.internal.Factory;

public final class PendingDownloadService_Factory implements Factory<PendingDownloadService> {
  @Override
  public PendingDownloadService get() {
    return newInstance();
  }

  public static PendingDownloadService_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingDownloadService newInstance() {
    return new PendingDownloadService();
  }

  /**
   * INSTANCE is built only when create() first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final PendingDownloadService_Factory INSTANCE = new PendingDownloadService_Factory();
  }
}
