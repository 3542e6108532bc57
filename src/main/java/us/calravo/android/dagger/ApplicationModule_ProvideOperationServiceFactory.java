/*
 * Supplies the OperationService binding from the module with no inputs. The factory stores the
 * module and delegates all work to the static provision method.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import us.calravo.android.services.OperationService;

public final class ApplicationModule_ProvideOperationServiceFactory implements Factory<OperationService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOperationServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OperationService get() {
    // Each invocation reaches the module again; this class holds no service instance.
    return provideOperationService(module);
  }

  public static ApplicationModule_ProvideOperationServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideOperationServiceFactory(module);
  }

  public static OperationService provideOperationService(ApplicationModule instance) {
    // A null service throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideOperationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
