/*
 * Runtime-retained qualifier separating UI-thread bindings from others of the same type.
 */
package us.calravo.android.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForUIThread {}
