package us.calravo.android.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies {@link android.content.Context}s that are provided by the current activity.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForActivity {}
