/*
 * Fills the injected fields of a CreateAccountFragment from nine providers. The constructor, or
 * the equivalent static create, stores one provider per dependency. injectMembers then asks each
 * provider for a value once and hands it to the matching static inject method, which writes it
 * straight into the fragment's field. Those fields must therefore be reachable from this package,
 * and renaming or retyping one means changing its inject method here.
 */
package us.calravo.android.ui.auth;

import android.content.Context;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.FacebookData;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.util.YappFacebookLoginManager;

/**
 * Providers are held rather than values, so each injectMembers call draws its values anew; whether
 * those are new or shared objects depends on how each provider was set up.
 */
public final class CreateAccountFragment_MembersInjector implements MembersInjector<CreateAccountFragment> {
  private final Provider<Session> yappSessionProvider;

  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<FacebookData> facebookDataProvider;

  private final Provider<AnalyticsQueue> analyticsQueueProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<PolicyAgreementEnsurer> policyAgreementProvider;

  private final Provider<Store> storeProvider;

  private final Provider<YappFacebookLoginManager> facebookLoginManagerProvider;

  /**
   * Only stores the providers; none is queried until injectMembers runs.
   */
  public CreateAccountFragment_MembersInjector(Provider<Session> yappSessionProvider,
      Provider<YappApiClient> yappApiClientProvider,
      Provider<FacebookData> facebookDataProvider,
      Provider<AnalyticsQueue> analyticsQueueProvider,
      Provider<Context> applicationContextProvider,
      Provider<Executor> backgroundExecutorProvider,
      Provider<PolicyAgreementEnsurer> policyAgreementProvider,
      Provider<Store> storeProvider,
      Provider<YappFacebookLoginManager> facebookLoginManagerProvider) {
    this.yappSessionProvider = yappSessionProvider;
    this.yappApiClientProvider = yappApiClientProvider;
    this.facebookDataProvider = facebookDataProvider;
    this.analyticsQueueProvider = analyticsQueueProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.policyAgreementProvider = policyAgreementProvider;
    this.storeProvider = storeProvider;
    this.facebookLoginManagerProvider = facebookLoginManagerProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor; since each provider has a
   * different type, a misordered call fails to compile.
   */
  public static MembersInjector<CreateAccountFragment> create(
      Provider<Session> yappSessionProvider, Provider<YappApiClient> yappApiClientProvider,
      Provider<FacebookData> facebookDataProvider,
      Provider<AnalyticsQueue> analyticsQueueProvider,
      Provider<Context> applicationContextProvider,
      Provider<Executor> backgroundExecutorProvider,
      Provider<PolicyAgreementEnsurer> policyAgreementProvider, Provider<Store> storeProvider,
      Provider<YappFacebookLoginManager> facebookLoginManagerProvider) {
    return new CreateAccountFragment_MembersInjector(yappSessionProvider, yappApiClientProvider, facebookDataProvider, analyticsQueueProvider, applicationContextProvider, backgroundExecutorProvider, policyAgreementProvider, storeProvider, facebookLoginManagerProvider);
  }

  @Override
  public void injectMembers(CreateAccountFragment instance) {
    // Fields are set one after another in this fixed order, so a provider that throws stops the
    // sequence and leaves the later fields unset.
    injectYappSession(instance, yappSessionProvider.get());
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectFacebookData(instance, facebookDataProvider.get());
    injectAnalyticsQueue(instance, analyticsQueueProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    // Executor is a general type, so the provider passed in this position decides which executor
    // the fragment receives as its background executor.
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
    injectPolicyAgreement(instance, policyAgreementProvider.get());
    injectStore(instance, storeProvider.get());
    injectFacebookLoginManager(instance, facebookLoginManagerProvider.get());
  }

  /**
   * Each static inject method assigns one field directly and can be called on its own, for example
   * to replace a single dependency. A null instance raises NullPointerException at the assignment,
   * while a null value is simply stored.
   */
  public static void injectYappSession(CreateAccountFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  public static void injectYappApiClient(CreateAccountFragment instance,
      YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectFacebookData(CreateAccountFragment instance, FacebookData facebookData) {
    instance.facebookData = facebookData;
  }

  public static void injectAnalyticsQueue(CreateAccountFragment instance,
      AnalyticsQueue analyticsQueue) {
    instance.analyticsQueue = analyticsQueue;
  }

  public static void injectApplicationContext(CreateAccountFragment instance,
      Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectBackgroundExecutor(CreateAccountFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectPolicyAgreement(CreateAccountFragment instance,
      PolicyAgreementEnsurer policyAgreement) {
    instance.policyAgreement = policyAgreement;
  }

  public static void injectStore(CreateAccountFragment instance, Store store) {
    instance.store = store;
  }

  public static void injectFacebookLoginManager(CreateAccountFragment instance,
      YappFacebookLoginManager facebookLoginManager) {
    instance.facebookLoginManager = facebookLoginManager;
  }
}
