/*
 * Produces NotificationCompat.Builder instances from a held ActivityModule. get() routes through
 * the static provideNotificationBuilder, which calls the module and rejects null.
 */
package us.calravo.android.dagger;

import androidx.core.app.NotificationCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideNotificationBuilderFactory implements Factory<NotificationCompat.Builder> {
  private final ActivityModule module;

  public ActivityModule_ProvideNotificationBuilderFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public NotificationCompat.Builder get() {
    // Calls the module on every get(), and the module method constructs a new builder each time,
    // so this factory never reuses a builder.
    return provideNotificationBuilder(module);
  }

  public static ActivityModule_ProvideNotificationBuilderFactory create(ActivityModule module) {
    return new ActivityModule_ProvideNotificationBuilderFactory(module);
  }

  public static NotificationCompat.Builder provideNotificationBuilder(ActivityModule instance) {
    // checkNotNull throws NullPointerException with this message if the module ever returns null.
    return Preconditions.checkNotNull(instance.provideNotificationBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
