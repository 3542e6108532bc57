/*
 * Lets Dagger get the NotificationManager by calling ApplicationModule.getNotificationManager on
 * the module it holds. A null result throws instead of being injected.
 */
package us.calravo.android.dagger;

import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_GetNotificationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationModule module;

  public ApplicationModule_GetNotificationManagerFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public NotificationManager get() {  
    return getNotificationManager(module);
  }

  public static ApplicationModule_GetNotificationManagerFactory create(ApplicationModule module) {  
    return new ApplicationModule_GetNotificationManagerFactory(module);
  }

  public static NotificationManager getNotificationManager(ApplicationModule module) {
    // Both get() and callers of this static method go through the same null check, so neither path
    // can hand out a null manager.
    return Preconditions.checkNotNull(
        module.getNotificationManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
