/*
 * Gives the general activity scope its dependencies: a welcome pager, a photo viewer fragment and
 * the account activity. The module supplies both a Context and an Activity, each cached separately
 * by DoubleCheck. Every other dependency is pulled from the application component when inject
 * runs, and a null result there raises NullPointerException.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.photoviewer.PhotoViewerFragment;
import us.calravo.android.photoviewer.PhotoViewerFragment_MembersInjector;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.account.AccountActivity_MembersInjector;
import us.calravo.android.ui.welcome.WelcomePagerActivity;
import us.calravo.android.ui.welcome.WelcomePagerActivity_MembersInjector;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> providesActivityProvider;

  /**
   * Cached independently of providesActivityProvider, so the first context() call runs only the
   * module's context method and leaves the activity method uncalled.
   */
  private Provider<Context> providesActivityContextProvider;

  private final ApplicationComponent applicationComponent;

  private DaggerActivityComponent(
      ActivityModule activityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    initialize(activityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(
      final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Neither provider depends on the other, so the order of these two assignments has no effect.
    this.providesActivityContextProvider =
        DoubleCheck.provider(ActivityModule_ProvidesActivityContextFactory.create(activityModuleParam));
    this.providesActivityProvider =
        DoubleCheck.provider(ActivityModule_ProvidesActivityFactory.create(activityModuleParam));
  }

  @Override
  public void inject(WelcomePagerActivity welcomePagerActivity) {
    injectWelcomePagerActivity(welcomePagerActivity);
  }

  @Override
  public void inject(PhotoViewerFragment photoViewerFragment) {
    injectPhotoViewerFragment(photoViewerFragment);
  }

  @Override
  public void inject(AccountActivity accountActivity) {
    injectAccountActivity(accountActivity);
  }

  /**
   * Returns the Context cached on first access; later calls skip the module.
   */
  @Override
  public Context context() {
    return providesActivityContextProvider.get();
  }

  @Override
  public Activity activity() {
    return providesActivityProvider.get();
  }

  /**
   * Only the shared preferences are set; a null from the application component throws before the
   * field is assigned.
   */
  private WelcomePagerActivity injectWelcomePagerActivity(WelcomePagerActivity instance) {
    WelcomePagerActivity_MembersInjector.injectSharedPreferences(instance, Preconditions.checkNotNull(applicationComponent.sharedPreferences(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets just the image loader, read from the application component on each call.
   */
  private PhotoViewerFragment injectPhotoViewerFragment(PhotoViewerFragment instance) {
    PhotoViewerFragment_MembersInjector.injectImageLoader(instance, Preconditions.checkNotNull(applicationComponent.imageLoader(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same two fields and order as the account component's version, so an AccountActivity gets its
   * session and UI executor from the application component whichever component injects it.
   */
  private AccountActivity injectAccountActivity(AccountActivity instance) {
    AccountActivity_MembersInjector.injectYappSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    AccountActivity_MembersInjector.injectUiThreadExecutor(instance, Preconditions.checkNotNull(applicationComponent.uiThreadExecutor(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Checks the module before the application component, so with both missing the exception names
     * ActivityModule.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(activityModule, applicationComponent);
    }
  }
}
