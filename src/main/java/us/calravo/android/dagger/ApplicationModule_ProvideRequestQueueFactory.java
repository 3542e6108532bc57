/*
 * Hands out the Volley RequestQueue made by ApplicationModule.provideRequestQueue, with no other
 * dependencies, and throws NullPointerException if the module returns null.
 */
package us.calravo.android.dagger;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideRequestQueueFactory
    implements Factory<RequestQueue> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideRequestQueueFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override public RequestQueue get() {
    // Nothing is cached here; repeated calls ask the module again, so any sharing must come from
    // the module or a component scope.
    return provideRequestQueue(module);
  }

  public static ApplicationModule_ProvideRequestQueueFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideRequestQueueFactory(module);
  }

  public static RequestQueue provideRequestQueue(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRequestQueue(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
