/*
 * Wires the add-app flow's activity and fragments with their dependencies using Dagger: each
 * inject method takes an object the caller already created and sets its fields one at a time.
 * Almost every dependency is fetched from the ApplicationComponent at the moment of injection and
 * passed through Dagger's checkNotNull, so a null from that component fails with a
 * NullPointerException. Two values are assembled locally instead: a FacebookData built from three
 * application dependencies, and a PolicyAgreementEnsurer built by the module from the cached
 * Activity. Instances come only from the Builder, which requires both the module and the
 * application component before build succeeds.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.data.FacebookData;
import us.calravo.android.data.FacebookData_Factory;
import us.calravo.android.services.react.YappReactFragment_MembersInjector;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.addyapp.AddYappActivity_MembersInjector;
import us.calravo.android.ui.addyapp.BannedUserFragment;
import us.calravo.android.ui.addyapp.EnterAppIdFragment;
import us.calravo.android.ui.addyapp.EnterAppIdFragment_MembersInjector;
import us.calravo.android.ui.addyapp.LockedAppFragment;
import us.calravo.android.ui.addyapp.LockedAppFragment_MembersInjector;
import us.calravo.android.ui.addyapp.PrivateAppDeniedFragment;
import us.calravo.android.ui.addyapp.PrivateAppDeniedFragment_MembersInjector;
import us.calravo.android.ui.addyapp.RequiresAuthFragment;
import us.calravo.android.ui.addyapp.RequiresAuthFragment_MembersInjector;
import us.calravo.android.ui.addyapp.VerifyEmailFragment;
import us.calravo.android.ui.addyapp.VerifyEmailFragment_MembersInjector;
import us.calravo.android.ui.auth.CreateAccountFragment;
import us.calravo.android.ui.auth.CreateAccountFragment_MembersInjector;
import us.calravo.android.ui.auth.ForgotPasswordFragment;
import us.calravo.android.ui.auth.ForgotPasswordFragment_MembersInjector;
import us.calravo.android.ui.auth.LogInFragment;
import us.calravo.android.ui.auth.LogInFragment_MembersInjector;
import us.calravo.android.ui.auth.PolicyAgreementEnsurer;

/**
 * The fragment inject methods do not depend on each other and may be called in any order once the
 * component is built, because each call reads its values from the application component again.
 */
public final class DaggerAddYappActivityComponent implements AddYappActivityComponent {
  /**
   * Held only so getPolicyAgreementEnsurer can hand it to the module's factory method on every
   * call; the Activity provider receives its module reference separately in initialize.
   */
  private final AddYappActivityModule addYappActivityModule;

  /**
   * Supplies every application-wide dependency; it is queried anew on each injection, so this
   * component adds no caching of its own for those values.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Assigned in initialize rather than by a field initializer; it is null only during construction
   * before initialize runs, and both activity() and getPolicyAgreementEnsurer read it.
   */
  private Provider<Activity> providesActivityProvider;

  /**
   * Private so that Builder.build, which has already rejected a missing module or application
   * component, is the only way in; neither argument is null here.
   */
  private DaggerAddYappActivityComponent(
      AddYappActivityModule addYappActivityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    this.addYappActivityModule = addYappActivityModuleParam;
    initialize(addYappActivityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a FacebookData from the API client, session and profile store on every call; nothing
   * is cached, so the login and account-creation injections each invoke this separately. If any of
   * the three getters returns null, checkNotNull throws before FacebookData_Factory is reached.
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
   * Asks the module for a PolicyAgreementEnsurer on each call, passing the Activity from the
   * memoized provider, so every ensurer handed out by this component is built around the same
   * Activity instance.
   */
  private PolicyAgreementEnsurer getPolicyAgreementEnsurer() {
    return AddYappActivityModule_ProvidePolicyAgreementEnsurerFactory
        .providePolicyAgreementEnsurer(addYappActivityModule, providesActivityProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final AddYappActivityModule addYappActivityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // DoubleCheck wraps the module's Activity factory so the factory runs at most once for this
    // component and later get() calls return that first result; this is what lets activity() and
    // every PolicyAgreementEnsurer share one Activity.
    this.providesActivityProvider =
        DoubleCheck.provider(
            AddYappActivityModule_ProvidesActivityFactory.create(addYappActivityModuleParam));
  }

  /**
   * Each public inject overload only forwards to its private helper and drops the returned
   * instance, since the caller already holds it.
   */
  @Override
  public void inject(AddYappActivity activity) {
    injectAddYappActivity(activity);
  }

  @Override
  public void inject(EnterAppIdFragment fragment) {
    injectEnterAppIdFragment(fragment);
  }

  @Override
  public void inject(LockedAppFragment fragment) {
    injectLockedAppFragment(fragment);
  }

  @Override
  public void inject(PrivateAppDeniedFragment fragment) {
    injectPrivateAppDeniedFragment(fragment);
  }

  @Override
  public void inject(RequiresAuthFragment fragment) {
    injectRequiresAuthFragment(fragment);
  }

  @Override
  public void inject(VerifyEmailFragment fragment) {
    injectVerifyEmailFragment(fragment);
  }

  @Override
  public void inject(LogInFragment fragment) {
    injectLogInFragment(fragment);
  }

  @Override
  public void inject(CreateAccountFragment fragment) {
    injectCreateAccountFragment(fragment);
  }

  @Override
  public void inject(ForgotPasswordFragment fragment) {
    injectForgotPasswordFragment(fragment);
  }

  /**
   * Returns the memoized Activity; the first call here or in getPolicyAgreementEnsurer triggers
   * the module factory, and every later call reuses that result.
   */
  @Override
  public Activity activity() {
    return providesActivityProvider.get();
  }

  /**
   * Sets the activity's single injected field, the session, taken from the application component
   * at call time.
   */
  private AddYappActivity injectAddYappActivity(AddYappActivity instance) {
    AddYappActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private EnterAppIdFragment injectEnterAppIdFragment(EnterAppIdFragment instance) {
    // The store is set before the session, so if session() returns null the store has already been
    // written when the NullPointerException is thrown.
    EnterAppIdFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    EnterAppIdFragment_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Five application dependencies are written in sequence; because each checkNotNull can throw, a
   * null partway through, for example from backgroundExecutor(), leaves the API client, store and
   * session set and both executors unset.
   */
  private LockedAppFragment injectLockedAppFragment(LockedAppFragment instance) {
    LockedAppFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    LockedAppFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    LockedAppFragment_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    LockedAppFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    LockedAppFragment_MembersInjector.injectUiThreadExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.uiThreadExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Both values come straight from the application component; nothing that depends on the Activity
   * is involved for this fragment.
   */
  private PrivateAppDeniedFragment injectPrivateAppDeniedFragment(PrivateAppDeniedFragment instance) {
    PrivateAppDeniedFragment_MembersInjector.injectLogOutManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.logOutManager(),
            "Cannot return null from a non-@Nullable component method"));
    PrivateAppDeniedFragment_MembersInjector.injectYappSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Session, analytics queue and store are written in that order, each null-checked just before
   * its own injection.
   */
  private RequiresAuthFragment injectRequiresAuthFragment(RequiresAuthFragment instance) {
    RequiresAuthFragment_MembersInjector.injectYappSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    RequiresAuthFragment_MembersInjector.injectAnalyticsQueue(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticsQueue(),
            "Cannot return null from a non-@Nullable component method"));
    RequiresAuthFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects six application dependencies, including both executors and the Pusher user channel
   * manager; none of them touches the Activity provider, so this fragment can be injected before
   * activity() has ever been called.
   */
  private VerifyEmailFragment injectVerifyEmailFragment(VerifyEmailFragment instance) {
    VerifyEmailFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailFragment_MembersInjector.injectYappSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailFragment_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailFragment_MembersInjector.injectPusherUserChannelManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.pusherUserChannelManager(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    VerifyEmailFragment_MembersInjector.injectUiThreadExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.uiThreadExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The heaviest injection in this component: besides seven application dependencies it builds a
   * FacebookData and a PolicyAgreementEnsurer, and the latter triggers the Activity factory if
   * nothing has done so yet.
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
    // Built per injection through getFacebookData, so its three null checks run here, after the
    // API client, analytics queue, store and session have already been injected.
    LogInFragment_MembersInjector.injectFacebookData(instance, getFacebookData());
    LogInFragment_MembersInjector.injectBackgroundExecutor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.backgroundExecutor(),
            "Cannot return null from a non-@Nullable component method"));
    // Obtaining the ensurer calls providesActivityProvider.get(), so the module's Activity factory
    // runs here if no earlier call created the Activity.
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
   * Follows the login injection minus the session API gateway and plus the application context; it
   * takes its own FacebookData and PolicyAgreementEnsurer from the helper methods.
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
   * The React Native host is set through YappReactFragment's members injector first, then the bus,
   * API client and the two executors through the fragment's own injector.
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
   * Collects the two required inputs; each setter may be called more than once, and the last
   * non-null value is the one build uses.
   */
  public static final class Builder {
    private AddYappActivityModule addYappActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    /**
     * Checks the module first, so when neither input was supplied the IllegalStateException names
     * AddYappActivityModule, giving its canonical name followed by " must be set".
     */
    public AddYappActivityComponent build() {
      if (addYappActivityModule == null) {
        throw new IllegalStateException(
            AddYappActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddYappActivityComponent(addYappActivityModule, applicationComponent);
    }

    /**
     * checkNotNull throws at once on null, so a null argument fails here with a
     * NullPointerException rather than later in build().
     */
    public Builder addYappActivityModule(AddYappActivityModule addYappActivityModule) {
      this.addYappActivityModule = Preconditions.checkNotNull(addYappActivityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

	@Override
	public void inject(BannedUserFragment bannedUserFragment) {
	}
}
