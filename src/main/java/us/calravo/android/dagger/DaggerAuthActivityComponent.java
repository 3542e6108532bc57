/*
 * Supplies dependencies to the authentication screens' fragments through Dagger, using the same
 * pattern as the add-app component but limited to account creation, login and password recovery.
 * Each inject helper pulls its values from the ApplicationComponent at call time and null-checks
 * them, while FacebookData and PolicyAgreementEnsurer are assembled locally. The Activity is
 * produced once by the module and memoized, and every PolicyAgreementEnsurer built here receives
 * that instance. The Builder must be given both the module and the application component before
 * build will create the component.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.data.FacebookData;
import us.calravo.android.data.FacebookData_Factory;
import us.calravo.android.services.react.YappReactFragment_MembersInjector;
import us.calravo.android.ui.auth.AuthActivity;
import us.calravo.android.ui.auth.CreateAccountFragment;
import us.calravo.android.ui.auth.CreateAccountFragment_MembersInjector;
import us.calravo.android.ui.auth.ForgotPasswordFragment;
import us.calravo.android.ui.auth.ForgotPasswordFragment_MembersInjector;
import us.calravo.android.ui.auth.LogInFragment;
import us.calravo.android.ui.auth.LogInFragment_MembersInjector;
import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

public final class DaggerAuthActivityComponent implements AuthActivityComponent {
  /**
   * Kept for getPolicyAgreementEnsurer, which passes it to the module's factory method each time
   * an ensurer is needed.
   */
  private final AuthActivityModule authActivityModule;

  private final ApplicationComponent applicationComponent;

  /**
   * Set in initialize during construction; before that it is null, and afterwards it holds a
   * DoubleCheck wrapper that caches the first Activity it returns.
   */
  private Provider<Activity> providesActivityProvider;

  private DaggerAuthActivityComponent(
      AuthActivityModule authActivityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    this.authActivityModule = authActivityModuleParam;
    initialize(authActivityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Returns a newly assembled FacebookData per call from the API client, session and profile
   * store; a null from any of those getters throws a NullPointerException with the
   * component-method message before the factory runs.
   */
  private FacebookData getFacebookData() {
    return FacebookData_Factory.newInstance(
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.profileStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Each call produces a new ensurer from the module, but the Activity argument is the memoized
   * one, so all ensurers share it.
   */
  private PolicyAgreementEnsurer getPolicyAgreementEnsurer() {
    return AuthActivityModule_ProvidePolicyAgreementEnsurerFactory
        .providePolicyAgreementEnsurer(authActivityModule, providesActivityProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final AuthActivityModule authActivityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Wrapping in DoubleCheck makes the module's Activity factory run at most once per component,
    // on the first get() from activity() or an ensurer request.
    this.providesActivityProvider =
        DoubleCheck.provider(
            AuthActivityModule_ProvidesActivityFactory.create(authActivityModuleParam));
  }

  @Override
  public void inject(CreateAccountFragment fragment) {
    injectCreateAccountFragment(fragment);
  }

  @Override
  public void inject(LogInFragment fragment) {
    injectLogInFragment(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragment fragment) {
    injectForgotPasswordFragment(fragment);
  }

  /**
   * Gives out the same cached Activity that the ensurers receive; the first call may be the one
   * that creates it.
   */
  @Override
  public Activity activity() {
    return providesActivityProvider.get();
  }

  /**
   * Nine fields are written in order; FacebookData and PolicyAgreementEnsurer come from this
   * component's helpers and the rest from the application component, and a null partway through
   * aborts with the earlier fields already set.
   */
  private CreateAccountFragment injectCreateAccountFragment(CreateAccountFragment instance) {
    CreateAccountFragment_MembersInjector.injectYappSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectFacebookData(instance, getFacebookData());
    CreateAccountFragment_MembersInjector.injectAnalyticsQueue(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticsQueue(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectApplicationContext(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectPolicyAgreement(
        instance, getPolicyAgreementEnsurer());
    CreateAccountFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    CreateAccountFragment_MembersInjector.injectFacebookLoginManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappFacebookLoginManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects the same application dependencies as account creation except the application context,
   * plus the session API gateway, along with its own FacebookData and ensurer.
   */
  private LogInFragment injectLogInFragment(LogInFragment instance) {
    LogInFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    LogInFragment_MembersInjector.injectAnalyticsQueue(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticsQueue(),
            "Cannot return null from a non-@Nullable component method"));
    LogInFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    LogInFragment_MembersInjector.injectYappSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    LogInFragment_MembersInjector.injectFacebookData(instance, getFacebookData());
    LogInFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    // The Activity factory may first run here, since building the ensurer needs
    // providesActivityProvider.get().
    LogInFragment_MembersInjector.injectPolicyAgreement(instance, getPolicyAgreementEnsurer());
    LogInFragment_MembersInjector.injectFacebookLoginManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappFacebookLoginManager(),
            "Cannot return null from a non-@Nullable component method"));
    LogInFragment_MembersInjector.injectSessionApiGateway(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.sessionApiGateway(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Nothing that depends on the Activity is needed here; the React Native host is written through
   * YappReactFragment's injector before the fragment's own four fields.
   */
  private ForgotPasswordFragment injectForgotPasswordFragment(ForgotPasswordFragment instance) {
    YappReactFragment_MembersInjector.injectReactNativeHost(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.reactNativeHost(),
            "Cannot return null from a non-@Nullable component method"));
    ForgotPasswordFragment_MembersInjector.injectBus(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.bus(),
            "Cannot return null from a non-@Nullable component method"));
    ForgotPasswordFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    ForgotPasswordFragment_MembersInjector.injectUiThreadExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.uiThreadExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    ForgotPasswordFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both setters reject null immediately with a NullPointerException; build then checks that each
   * one was called.
   */
  public static final class Builder {
    private AuthActivityModule authActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * The module is checked before the application component, so a builder given neither reports
     * the missing AuthActivityModule by its canonical name.
     */
    public AuthActivityComponent build() {
      if (authActivityModule == null) {
        throw new IllegalStateException(
            AuthActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAuthActivityComponent(authActivityModule, applicationComponent);
    }

    /**
     * A repeated call replaces the earlier module; build uses whichever non-null value was set
     * last.
     */
    public Builder authActivityModule(AuthActivityModule authActivityModule) {
      this.authActivityModule = Preconditions.checkNotNull(authActivityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

	@Override
	public void inject(AuthActivity authActivity) {
	}
}
