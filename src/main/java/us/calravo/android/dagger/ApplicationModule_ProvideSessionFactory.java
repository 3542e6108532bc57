/*
 * Builds the Session by taking a background Executor, a UI-thread Executor and a YappApiClient
 * from three providers and passing them to ApplicationModule.provideSession. Both executor
 * providers have the type Provider<Executor>, so only their constructor position decides which
 * role each one fills.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.Session;

public final class ApplicationModule_ProvideSessionFactory implements Factory<Session> {
  private final ApplicationModule module;
  private final Provider<Executor> backgroundExecutorProvider;
  /**
   * Same type as the background provider, so swapping the two constructor arguments still compiles
   * but gives the module the executors in reversed roles.
   */
  private final Provider<Executor> uiThreadExecutorProvider;
  private final Provider<YappApiClient> yappApiClientProvider;

  public ApplicationModule_ProvideSessionFactory(
      ApplicationModule module,
      Provider<Executor> backgroundExecutorProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    this.module = module;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.uiThreadExecutorProvider = uiThreadExecutorProvider;
    this.yappApiClientProvider = yappApiClientProvider;
  }

  @Override
  public Session get() {
    // Resolves background, then UI thread, then API client, and calls the module once per get();
    // no Session is kept between calls.
    return provideSession(
        module, backgroundExecutorProvider.get(), uiThreadExecutorProvider.get(),
        yappApiClientProvider.get());
  }

  public static ApplicationModule_ProvideSessionFactory create(
      ApplicationModule module,
      Provider<Executor> backgroundExecutorProvider,
      Provider<Executor> uiThreadExecutorProvider,
      Provider<YappApiClient> yappApiClientProvider) {
    return new ApplicationModule_ProvideSessionFactory(
        module, backgroundExecutorProvider, uiThreadExecutorProvider, yappApiClientProvider);
  }

  public static Session provideSession(
      ApplicationModule instance,
      Executor backgroundExecutor,
      Executor uiThreadExecutor,
      YappApiClient yappApiClient) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideSession(backgroundExecutor, uiThreadExecutor, yappApiClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
