/*
 * Wires the account screen and its three fragments to their dependencies. A builder collects an
 * account module and the application-wide component, and the constructor turns the module into a
 * cached activity provider. Each inject overload then fills the target's fields with objects
 * fetched from the application component at that moment. Fields stay unset until inject runs, and
 * apart from the activity nothing is held by this class itself.
 */
package us.calravo.android.dagger;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.account.AccountActivity_MembersInjector;
import us.calravo.android.ui.account.ChangePasswordFragment;
import us.calravo.android.ui.account.ChangePasswordFragment_MembersInjector;
import us.calravo.android.ui.account.EditAccountFragment;
import us.calravo.android.ui.account.EditAccountFragment_MembersInjector;
import us.calravo.android.ui.account.ViewAccountFragment;
import us.calravo.android.ui.account.ViewAccountFragment_MembersInjector;

public final class DaggerAccountActivityComponent implements AccountActivityComponent {
  /**
   * Assigned once in initialize and never replaced afterwards; activity() reads through it.
   */
  private Provider<Activity> providesActivityProvider;

  /**
   * Source of the session, executors, API client and the other shared objects; it is queried anew
   * on every injection, so no copies of those objects are kept here.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerAccountActivityComponent(
      AccountActivityModule accountActivityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    // initialize must run inside the constructor so that providesActivityProvider is non-null
    // before any caller can reach activity().
    initialize(accountActivityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final AccountActivityModule accountActivityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // DoubleCheck makes the module's activity method run at most once, on the first get(); later
    // calls return that same object, whereas a bare factory would call the module every time.
    this.providesActivityProvider =
        DoubleCheck.provider(AccountActivityModule_ProvidesActivityFactory.create(accountActivityModuleParam));
  }

  /**
   * Delegates to the private helper; the instance the helper returns is discarded because the
   * caller already holds it.
   */
  @Override
  public void inject(AccountActivity accountActivity) {
    injectAccountActivity(accountActivity);
  }

  @Override
  public void inject(ViewAccountFragment viewAccountFragment) {
    injectViewAccountFragment(viewAccountFragment);
  }

  @Override
  public void inject(ChangePasswordFragment changePasswordFragment) {
    injectChangePasswordFragment(changePasswordFragment);
  }

  @Override
  public void inject(EditAccountFragment editAccountFragment) {
    injectEditAccountFragment(editAccountFragment);
  }

  /**
   * Returns one Activity for the life of this component, because the DoubleCheck wrapper caches
   * the first result.
   */
  @Override
  public Activity activity() {
    return providesActivityProvider.get();
  }

  /**
   * Sets the session and then the UI executor. If the application component returns null for
   * either, checkNotNull throws NullPointerException with the quoted message, and any field set
   * before that point stays set.
   */
  private AccountActivity injectAccountActivity(AccountActivity instance) {
    AccountActivity_MembersInjector.injectYappSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    AccountActivity_MembersInjector.injectUiThreadExecutor(instance, Preconditions.checkNotNull(applicationComponent.uiThreadExecutor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets seven fields in fixed order, each fetched from the application component per call.
   * Injecting two fragments therefore queries it twice, and whether the same object comes back is
   * up to the application component.
   */
  private ViewAccountFragment injectViewAccountFragment(ViewAccountFragment instance) {
    ViewAccountFragment_MembersInjector.injectYappSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectLogOutManager(instance, Preconditions.checkNotNull(applicationComponent.logOutManager(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectPusherUserChannelManager(instance, Preconditions.checkNotNull(applicationComponent.pusherUserChannelManager(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectProfileStore(instance, Preconditions.checkNotNull(applicationComponent.profileStore(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectYappApiClient(instance, Preconditions.checkNotNull(applicationComponent.yappApiClient(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectUiThreadExecutor(instance, Preconditions.checkNotNull(applicationComponent.uiThreadExecutor(), "Cannot return null from a non-@Nullable component method"));
    ViewAccountFragment_MembersInjector.injectBackgroundExecutor(instance, Preconditions.checkNotNull(applicationComponent.backgroundExecutor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Needs only the API client, session and background executor; the same null rule applies, so a
   * null API client stops injection before the session is set.
   */
  private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
    ChangePasswordFragment_MembersInjector.injectYappApiClient(instance, Preconditions.checkNotNull(applicationComponent.yappApiClient(), "Cannot return null from a non-@Nullable component method"));
    ChangePasswordFragment_MembersInjector.injectYappSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    ChangePasswordFragment_MembersInjector.injectBackgroundExecutor(instance, Preconditions.checkNotNull(applicationComponent.backgroundExecutor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same three dependencies as the password fragment plus the UI executor and the user channel
   * manager, five fields in all.
   */
  private EditAccountFragment injectEditAccountFragment(EditAccountFragment instance) {
    EditAccountFragment_MembersInjector.injectYappSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    EditAccountFragment_MembersInjector.injectYappApiClient(instance, Preconditions.checkNotNull(applicationComponent.yappApiClient(), "Cannot return null from a non-@Nullable component method"));
    EditAccountFragment_MembersInjector.injectBackgroundExecutor(instance, Preconditions.checkNotNull(applicationComponent.backgroundExecutor(), "Cannot return null from a non-@Nullable component method"));
    EditAccountFragment_MembersInjector.injectUiThreadExecutor(instance, Preconditions.checkNotNull(applicationComponent.uiThreadExecutor(), "Cannot return null from a non-@Nullable component method"));
    EditAccountFragment_MembersInjector.injectPusherUserChannelManager(instance, Preconditions.checkNotNull(applicationComponent.pusherUserChannelManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Each setter rejects null at once with NullPointerException, so an input that was never set is
   * reported only when build() runs.
   */
  public static final class Builder {
    private AccountActivityModule accountActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder accountActivityModule(AccountActivityModule accountActivityModule) {
      this.accountActivityModule = Preconditions.checkNotNull(accountActivityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Example: builder().applicationComponent(app).build() with no module throws
     * IllegalStateException naming AccountActivityModule. The module is checked first, so if both
     * inputs are missing the message names the module.
     */
    public AccountActivityComponent build() {
      if (accountActivityModule == null) {
        throw new IllegalStateException(AccountActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      // build can be called repeatedly, and each call makes a new component with its own activity
      // cache.
      return new DaggerAccountActivityComponent(accountActivityModule, applicationComponent);
    }
  }
}
