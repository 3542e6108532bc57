/*
 * Fills the dependency fields of a LogInFragment from nine providers. An injector is built once
 * with the providers, through create or the constructor, and injectMembers is then called with
 * each fragment instance; it asks every provider for a value and assigns it through the matching
 * static inject method. The static methods also let a single field be set directly. Assignment is
 * a plain field write, so those fields of LogInFragment must stay visible to this package.
 */
package us.calravo.android.ui.auth;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.api.SessionApiGateway;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.data.FacebookData;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.util.YappFacebookLoginManager;

public final class LogInFragment_MembersInjector implements MembersInjector<LogInFragment> {
  /**
   * Providers are stored rather than their values, so each injectMembers call fetches again;
   * whether it gets a new or shared object depends on how the provider is bound.
   */
  private final Provider<YappApiClient> yappApiClientProvider;

  private final Provider<AnalyticsQueue> analyticsQueueProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Session> yappSessionProvider;

  private final Provider<FacebookData> facebookDataProvider;

  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<PolicyAgreementEnsurer> policyAgreementProvider;

  private final Provider<YappFacebookLoginManager> facebookLoginManagerProvider;

  private final Provider<SessionApiGateway> sessionApiGatewayProvider;

  public LogInFragment_MembersInjector(Provider<YappApiClient> yappApiClientProvider,
      Provider<AnalyticsQueue> analyticsQueueProvider, Provider<Store> storeProvider,
      Provider<Session> yappSessionProvider, Provider<FacebookData> facebookDataProvider,
      Provider<Executor> backgroundExecutorProvider,
      Provider<PolicyAgreementEnsurer> policyAgreementProvider,
      Provider<YappFacebookLoginManager> facebookLoginManagerProvider,
      Provider<SessionApiGateway> sessionApiGatewayProvider) {
    this.yappApiClientProvider = yappApiClientProvider;
    this.analyticsQueueProvider = analyticsQueueProvider;
    this.storeProvider = storeProvider;
    this.yappSessionProvider = yappSessionProvider;
    this.facebookDataProvider = facebookDataProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.policyAgreementProvider = policyAgreementProvider;
    this.facebookLoginManagerProvider = facebookLoginManagerProvider;
    this.sessionApiGatewayProvider = sessionApiGatewayProvider;
  }

  /**
   * Same parameters in the same order as the constructor, returning the instance typed as the
   * interface.
   */
  public static MembersInjector<LogInFragment> create(
      Provider<YappApiClient> yappApiClientProvider,
      Provider<AnalyticsQueue> analyticsQueueProvider, Provider<Store> storeProvider,
      Provider<Session> yappSessionProvider, Provider<FacebookData> facebookDataProvider,
      Provider<Executor> backgroundExecutorProvider,
      Provider<PolicyAgreementEnsurer> policyAgreementProvider,
      Provider<YappFacebookLoginManager> facebookLoginManagerProvider,
      Provider<SessionApiGateway> sessionApiGatewayProvider) {
    return new LogInFragment_MembersInjector(yappApiClientProvider, analyticsQueueProvider, storeProvider, yappSessionProvider, facebookDataProvider, backgroundExecutorProvider, policyAgreementProvider, facebookLoginManagerProvider, sessionApiGatewayProvider);
  }

  @Override
  public void injectMembers(LogInFragment instance) {
    // Fields are assigned in this fixed order with one get() per field per call; if a provider
    // throws, the fields later in the list stay unset on that fragment.
    injectYappApiClient(instance, yappApiClientProvider.get());
    injectAnalyticsQueue(instance, analyticsQueueProvider.get());
    injectStore(instance, storeProvider.get());
    injectYappSession(instance, yappSessionProvider.get());
    injectFacebookData(instance, facebookDataProvider.get());
    injectBackgroundExecutor(instance, backgroundExecutorProvider.get());
    injectPolicyAgreement(instance, policyAgreementProvider.get());
    injectFacebookLoginManager(instance, facebookLoginManagerProvider.get());
    injectSessionApiGateway(instance, sessionApiGatewayProvider.get());
  }

  /**
   * No null check, so a null value leaves the fragment's field null.
   */
  public static void injectYappApiClient(LogInFragment instance, YappApiClient yappApiClient) {
    instance.yappApiClient = yappApiClient;
  }

  public static void injectAnalyticsQueue(LogInFragment instance,
      AnalyticsQueue analyticsQueue) {
    instance.analyticsQueue = analyticsQueue;
  }

  public static void injectStore(LogInFragment instance, Store store) {
    instance.store = store;
  }

  public static void injectYappSession(LogInFragment instance, Session yappSession) {
    instance.yappSession = yappSession;
  }

  public static void injectFacebookData(LogInFragment instance, FacebookData facebookData) {
    instance.facebookData = facebookData;
  }

  public static void injectBackgroundExecutor(LogInFragment instance,
      Executor backgroundExecutor) {
    instance.backgroundExecutor = backgroundExecutor;
  }

  public static void injectPolicyAgreement(LogInFragment instance,
      PolicyAgreementEnsurer policyAgreement) {
    // The agreed flag lives inside the PolicyAgreementEnsurer instance, so whether the user is
    // asked again depends on whether the provider hands back the same object.
    instance.policyAgreement = policyAgreement;
  }

  public static void injectFacebookLoginManager(LogInFragment instance,
      YappFacebookLoginManager facebookLoginManager) {
    instance.facebookLoginManager = facebookLoginManager;
  }

  public static void injectSessionApiGateway(LogInFragment instance,
      SessionApiGateway sessionApiGateway) {
    instance.sessionApiGateway = sessionApiGateway;
  }
}
