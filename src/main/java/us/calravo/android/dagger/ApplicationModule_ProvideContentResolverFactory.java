/*
 * Supplies the ContentResolver by delegating to the held module and rejecting null.
 */
package us.calravo.android.dagger;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContentResolverFactory(ApplicationModule module) {  
    this.module = module;
  }

  @Override
  public ContentResolver get() {  
    return provideContentResolver(module);
  }

  public static ApplicationModule_ProvideContentResolverFactory create(ApplicationModule module) {  
    return new ApplicationModule_ProvideContentResolverFactory(module);
  }

  /**
   * The module returns the application's own content resolver, so repeated calls hand out that
   * same resolver.
   */
  public static ContentResolver provideContentResolver(ApplicationModule module) {
    return Preconditions.checkNotNull(
        module.provideContentResolver(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
