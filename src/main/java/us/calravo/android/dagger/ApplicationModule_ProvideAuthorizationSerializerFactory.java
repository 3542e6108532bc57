/*
 * Builds the AuthorizationSerializer by pulling a Session, a YappBridgeNative and a
 * MainCoroutineScope from their providers and passing them to the module method. Dependencies are
 * held as Provider objects and resolved only when get() runs, so none of them is built when this
 * factory is created.
 */
package us.calravo.android.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.api.AuthorizationSerializer;
import us.calravo.android.data.Session;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.util.MainCoroutineScope;

public final class ApplicationModule_ProvideAuthorizationSerializerFactory implements Factory<AuthorizationSerializer> {
  private final ApplicationModule module;
  /**
   * Each of the three providers is kept unresolved until get(), which keeps object creation lazy
   * and follows whatever scoping each dependency has.
   */
  private final Provider<Session> sessionProvider;
  private final Provider<YappBridgeNative> yappBridgeNativeProvider;
  private final Provider<MainCoroutineScope> coroutineScopeProvider;

  public ApplicationModule_ProvideAuthorizationSerializerFactory(
      ApplicationModule module,
      Provider<Session> sessionProvider,
      Provider<YappBridgeNative> yappBridgeNativeProvider,
      Provider<MainCoroutineScope> coroutineScopeProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.yappBridgeNativeProvider = yappBridgeNativeProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public AuthorizationSerializer get() {  
    // Each call fetches all three dependencies and calls the module method again, so this class
    // keeps no instance; the @Singleton on the module method is not enforced in this class.
    return provideAuthorizationSerializer(module, sessionProvider.get(), yappBridgeNativeProvider.get(), coroutineScopeProvider.get());
  }

  public static ApplicationModule_ProvideAuthorizationSerializerFactory create(
      ApplicationModule module,
      Provider<Session> sessionProvider,
      Provider<YappBridgeNative> yappBridgeNativeProvider,
      Provider<MainCoroutineScope> coroutineScopeProvider) {  
    return new ApplicationModule_ProvideAuthorizationSerializerFactory(module, sessionProvider, yappBridgeNativeProvider, coroutineScopeProvider);
  }

  public static AuthorizationSerializer provideAuthorizationSerializer(
      ApplicationModule module,
      Session session,
      YappBridgeNative yappBridgeNative,
      MainCoroutineScope coroutineScope) {
    // A null serializer from the module would throw here with this message rather than reach an
    // injectee.
    return Preconditions.checkNotNull(
        module.provideAuthorizationSerializer(session, yappBridgeNative, coroutineScope),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
