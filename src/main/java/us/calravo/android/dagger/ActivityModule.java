/*
 * Binds one Activity, passed in at construction, as both a @ForActivity Context and a plain
 * Activity, and uses it as the Context for notification builders.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import dagger.Provides;

/**
 * Use @ForApplication to refer to application context.
 */
@dagger.Module
public class ActivityModule {
    /**
     * Fixed at construction; both activity bindings return this same object.
     */
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides @PerActivity
    @ForActivity
    Context providesActivityContext() {
        return activity;
    }

    @Provides @PerActivity
    Activity providesActivity() {
        return activity;
    }

    /**
     * Each call of this method creates a new builder on the activity context with the channel id
     * "YappChannel".
     */
    @Provides
    @PerActivity
    NotificationCompat.Builder provideNotificationBuilder() {
        // TODO: set small and large icons
        return new NotificationCompat.Builder(activity, "YappChannel");
    }
}
