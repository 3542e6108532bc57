/*
 * Builds and holds the object graph for one YappCoreActivity. Its Builder takes a
 * YappCoreActivityModule and an ApplicationComponent, initialize wires the activity-scoped
 * providers once, and the inject methods then fill the fields of the activity, its fragments and
 * its web view client. Objects from the module and the four media flows are wrapped in
 * DoubleCheck, so each is created at most once per component and then shared. The routes,
 * URLRouter, YappBridgeNative and FontService are built anew on every request. Every object taken
 * from ApplicationComponent is null-checked, so a null there throws a NullPointerException during
 * injection rather than later.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.hwangjr.rxbus.Bus;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import us.calravo.android.YappCordovaWebViewClient;
import us.calravo.android.YappCordovaWebViewClient_MembersInjector;
import us.calravo.android.data.ImageStore;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.photoviewer.PhotoViewerFragment;
import us.calravo.android.photoviewer.PhotoViewerFragment_MembersInjector;
import us.calravo.android.services.FontService;
import us.calravo.android.services.MediaChooser;
import us.calravo.android.services.MediaChooser_Factory;
import us.calravo.android.services.MediaPickerFlow;
import us.calravo.android.services.MediaPickerFlow_Factory;
import us.calravo.android.services.MediaUploadFlow;
import us.calravo.android.services.MediaUploadFlow_Factory;
import us.calravo.android.services.ProfileImageUploadFlow;
import us.calravo.android.services.ProfileImageUploadFlow_Factory;
import us.calravo.android.services.URLRouter;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.services.react.YappReactFragment_MembersInjector;
import us.calravo.android.services.routes.ConfirmedEmailRoute;
import us.calravo.android.services.routes.InstallYappRoute;
import us.calravo.android.services.routes.ShowBroadcastRoute;
import us.calravo.android.services.routes.ShowYappPageRoute;
import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment;
import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment_MembersInjector;
import us.calravo.android.ui.yappcore.EditProfileDialogFragment;
import us.calravo.android.ui.yappcore.EditProfileDialogFragment_MembersInjector;
import us.calravo.android.ui.yappcore.ModalManagerFragment;
import us.calravo.android.ui.yappcore.ModalManagerFragment_MembersInjector;
import us.calravo.android.ui.yappcore.YappCoreActivity;
import us.calravo.android.ui.yappcore.YappCoreActivity_MembersInjector;
import us.calravo.android.uploader.Uploader;

/**
 * Instances exist only through Builder.build, which guarantees that both the module and the
 * application component are present before initialize runs.
 */
public final class DaggerYappCoreActivityComponent implements YappCoreActivityComponent {
  /**
   * Queried afresh on each call by the route builders and the inject methods; initialize works
   * from the constructor parameter instead.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Cached by DoubleCheck, so getShowYappPageRoute and yappCoreActivity hand out the same activity
   * object for this component's lifetime.
   */
  private Provider<YappCoreActivity> provideYappCoreActivityProvider;

  /**
   * Activity-qualified context, taken by InstallYappRoute and ConfirmedEmailRoute;
   * ShowBroadcastRoute, URLRouter and FontService take the application context instead.
   */
  private Provider<Context> providesActivityContextProvider;

  private Provider<Activity> providesActivityProvider;

  /**
   * Feeds MediaChooser, which sits at the bottom of the media flow chain.
   */
  private Provider<AppCompatActivity> providesAppCompatActivityProvider;

  private Provider<MediaChooser> mediaChooserProvider;

  /**
   * Not cached: each get goes back to ApplicationComponent.bus(), as do the uploader, compressor,
   * executor, image store and profile store providers below.
   */
  private Provider<Bus> busProvider;

  /**
   * Scoped, so the one MediaPickerFlow injected into YappCoreActivity is also the one
   * MediaUploadFlow receives.
   */
  private Provider<MediaPickerFlow> mediaPickerFlowProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<VideoCompressor> videoCompressorProvider;

  private Provider<Executor> uiThreadExecutorProvider;

  /**
   * Distinct from the UI-thread executor only by which ApplicationComponent method it reads; both
   * have type Executor, and both are passed to the two upload flows.
   */
  private Provider<Executor> backgroundExecutorProvider;

  private Provider<MediaUploadFlow> mediaUploadFlowProvider;

  private Provider<ImageStore> imageStoreProvider;

  private Provider<ProfileStore> profileStoreProvider;

  /**
   * Top of the chain ProfileImageUploadFlow, MediaUploadFlow, MediaPickerFlow, MediaChooser,
   * AppCompatActivity; the whole chain is built on the first get.
   */
  private Provider<ProfileImageUploadFlow> profileImageUploadFlowProvider;

  private DaggerYappCoreActivityComponent(
      YappCoreActivityModule yappCoreActivityModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    // Providers must be wired before any inject or accessor call, because those read the provider
    // fields, which are null until now.
    initialize(yappCoreActivityModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new route on each call. In one YappCoreActivity injection it runs three times: once
   * inside getShowBroadcastRoute, once as a direct URLRouter argument, and once for
   * injectShowYappPageRoute. The activity therefore holds three distinct instances.
   */
  private ShowYappPageRoute getShowYappPageRoute() {
    return new ShowYappPageRoute(
        Preconditions.checkNotNull(
            applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"),
        provideYappCoreActivityProvider.get());
  }

  /**
   * Wraps its own freshly built ShowYappPageRoute, not the one URLRouter receives as a separate
   * argument.
   */
  private ShowBroadcastRoute getShowBroadcastRoute() {
    return new ShowBroadcastRoute(
        Preconditions.checkNotNull(
            applicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"),
        getShowYappPageRoute());
  }

  /**
   * Uses the activity context rather than the application context, plus the store, host and
   * session from ApplicationComponent.
   */
  private InstallYappRoute getInstallYappRoute() {
    return new InstallYappRoute(
        providesActivityContextProvider.get(),
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Needs the same objects as InstallYappRoute plus shared preferences; a null from any of the
   * four component methods throws before the route is constructed.
   */
  private ConfirmedEmailRoute getConfirmedEmailRoute() {
    return new ConfirmedEmailRoute(
        providesActivityContextProvider.get(),
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.session(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments are evaluated left to right, so a null application context or store throws before
   * any of the four routes is built.
   */
  private URLRouter getURLRouter() {
    return new URLRouter(
        Preconditions.checkNotNull(
            applicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"),
        getShowBroadcastRoute(),
        getInstallYappRoute(),
        getConfirmedEmailRoute(),
        getShowYappPageRoute());
  }

  /**
   * New bridge per call, holding the application-wide bus.
   */
  private YappBridgeNative getYappBridgeNative() {
    return new YappBridgeNative(
        Preconditions.checkNotNull(
            applicationComponent.bus(), "Cannot return null from a non-@Nullable component method"));
  }

  private FontService getFontService() {
    return new FontService(
        Preconditions.checkNotNull(
            applicationComponent.applicationContext(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Assigns providers in dependency order. Each factory's create receives the provider field's
   * value at that moment, so a provider must be set before any factory that takes it. Moving the
   * mediaChooserProvider assignment below the MediaPickerFlow one, for example, would hand that
   * factory null.
   */
  private void initialize(
      final YappCoreActivityModule yappCoreActivityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // DoubleCheck memoizes the module factory, so the module method runs at most once for this
    // component and later gets return the cached value.
    this.provideYappCoreActivityProvider =
        DoubleCheck.provider(
            YappCoreActivityModule_ProvideYappCoreActivityFactory.create(
                yappCoreActivityModuleParam));
    this.providesActivityContextProvider =
        DoubleCheck.provider(
            YappCoreActivityModule_ProvidesActivityContextFactory.create(
                yappCoreActivityModuleParam));
    this.providesActivityProvider =
        DoubleCheck.provider(
            YappCoreActivityModule_ProvidesActivityFactory.create(yappCoreActivityModuleParam));
    this.providesAppCompatActivityProvider =
        DoubleCheck.provider(
            YappCoreActivityModule_ProvidesAppCompatActivityFactory.create(
                yappCoreActivityModuleParam));
    // Depends on the AppCompatActivity provider assigned just above.
    this.mediaChooserProvider =
        DoubleCheck.provider(MediaChooser_Factory.create(providesAppCompatActivityProvider));
    // Plain pass-through provider, not wrapped in DoubleCheck; every get re-asks
    // ApplicationComponent for the bus.
    this.busProvider = new BusProvider(applicationComponentParam);
    this.mediaPickerFlowProvider =
        DoubleCheck.provider(
            MediaPickerFlow_Factory.create(providesActivityProvider, mediaChooserProvider, busProvider));
    this.uploaderProvider = new UploaderProvider(applicationComponentParam);
    this.videoCompressorProvider = new VideoCompressorProvider(applicationComponentParam);
    this.uiThreadExecutorProvider = new UiThreadExecutorProvider(applicationComponentParam);
    this.backgroundExecutorProvider = new BackgroundExecutorProvider(applicationComponentParam);
    // Takes the scoped mediaPickerFlowProvider, so it must follow that assignment, and it shares
    // the picker with YappCoreActivity.
    this.mediaUploadFlowProvider =
        DoubleCheck.provider(
            MediaUploadFlow_Factory.create(
                mediaPickerFlowProvider,
                uploaderProvider,
                videoCompressorProvider,
                uiThreadExecutorProvider,
                backgroundExecutorProvider));
    this.imageStoreProvider = new ImageStoreProvider(applicationComponentParam);
    this.profileStoreProvider = new ProfileStoreProvider(applicationComponentParam);
    // Assigned last because it takes mediaUploadFlowProvider, which must already be non-null.
    this.profileImageUploadFlowProvider =
        DoubleCheck.provider(
            ProfileImageUploadFlow_Factory.create(
                mediaUploadFlowProvider,
                imageStoreProvider,
                profileStoreProvider,
                uiThreadExecutorProvider,
                backgroundExecutorProvider));
  }

  /**
   * Each inject override forwards to a private method that sets the target's fields in place and
   * returns it; the return value is dropped here.
   */
  @Override
  public void inject(YappCoreActivity yappCoreActivty) {
    injectYappCoreActivity(yappCoreActivty);
  }

  @Override
  public void inject(EditProfileDialogFragment editProfileDialogFragment) {
    injectEditProfileDialogFragment(editProfileDialogFragment);
  }

  @Override
  public void inject(ProfilePhotoFormFragment profilePhotoFormFragment) {
    injectProfilePhotoFormFragment(profilePhotoFormFragment);
  }

  @Override
  public void inject(YappCordovaWebViewClient webViewClient) {
    injectYappCordovaWebViewClient(webViewClient);
  }

  @Override
  public void inject(ModalManagerFragment modalManagerFragment) {
    injectModalManagerFragment(modalManagerFragment);
  }

  @Override
  public void inject(PhotoViewerFragment photoViewerFragment) {
    injectPhotoViewerFragment(photoViewerFragment);
  }

  /**
   * Repeated calls return the same cached Activity. It is cached separately from yappCoreActivity,
   * so whether the two are one object depends on YappCoreActivityModule.
   */
  @Override
  public Activity activity() {
    return providesActivityProvider.get();
  }

  @Override
  public YappCoreActivity yappCoreActivity() {
    return provideYappCoreActivityProvider.get();
  }

  /**
   * Each call fetches application objects again and builds new routes, a router, a bridge and a
   * font service. Injecting the same activity twice replaces those with new instances, while
   * mediaPickerFlow stays this component's single instance.
   */
  private YappCoreActivity injectYappCoreActivity(YappCoreActivity instance) {
    YappCoreActivity_MembersInjector.injectAnalyticsQueue(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.analyticsQueue(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectFcmSetup(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.fcmSetup(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectSharedPreferences(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.sharedPreferences(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.store(), "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectSession(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectSplashCache(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.splashCache(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectYappHost(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"));
    // The router carries its own route instances; the next line injects yet another
    // ShowYappPageRoute.
    YappCoreActivity_MembersInjector.injectUrlRouter(instance, getURLRouter());
    YappCoreActivity_MembersInjector.injectShowYappPageRoute(instance, getShowYappPageRoute());
    YappCoreActivity_MembersInjector.injectEmberAppAssetPreparer(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.emberAppAssetPreparer(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectLogOutManager(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.logOutManager(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectBus(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.bus(), "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectProfileStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.profileStore(),
            "Cannot return null from a non-@Nullable component method"));
    // Scoped instance, the same one MediaUploadFlow and ProfileImageUploadFlow ultimately use.
    YappCoreActivity_MembersInjector.injectMediaPickerFlow(instance, mediaPickerFlowProvider.get());
    YappCoreActivity_MembersInjector.injectYappBridge(instance, getYappBridgeNative());
    // Read straight from ApplicationComponent rather than through videoCompressorProvider; both
    // paths call applicationComponent.videoCompressor().
    YappCoreActivity_MembersInjector.injectVideoCompressor(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.videoCompressor(),
            "Cannot return null from a non-@Nullable component method"));
    YappCoreActivity_MembersInjector.injectFontService(instance, getFontService());
    return instance;
  }

  /**
   * Needs only application-wide objects, so no activity-scoped provider is touched.
   */
  private EditProfileDialogFragment injectEditProfileDialogFragment(
      EditProfileDialogFragment instance) {
    EditProfileDialogFragment_MembersInjector.injectProfileStore(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.profileStore(),
            "Cannot return null from a non-@Nullable component method"));
    EditProfileDialogFragment_MembersInjector.injectJsonApiSerializer(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.jsonApiSerializer(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The first call builds the full upload chain down to MediaChooser; later fragments injected by
   * this component get the same ProfileImageUploadFlow.
   */
  private ProfilePhotoFormFragment injectProfilePhotoFormFragment(
      ProfilePhotoFormFragment instance) {
    ProfilePhotoFormFragment_MembersInjector.injectProfileImageUploadFlow(
        instance, profileImageUploadFlowProvider.get());
    ProfilePhotoFormFragment_MembersInjector.injectMImageLoader(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.imageLoader(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Only the request interceptors are set; a null list from ApplicationComponent throws here.
   */
  private YappCordovaWebViewClient injectYappCordovaWebViewClient(YappCordovaWebViewClient instance) {
    YappCordovaWebViewClient_MembersInjector.injectInterceptors(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.requestInterceptors(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ModalManagerFragment injectModalManagerFragment(ModalManagerFragment instance) {
    // The React Native host is set through YappReactFragment's injector, then the API client
    // through ModalManagerFragment's own injector.
    YappReactFragment_MembersInjector.injectReactNativeHost(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.reactNativeHost(),
            "Cannot return null from a non-@Nullable component method"));
    ModalManagerFragment_MembersInjector.injectYappApiClient(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.yappApiClient(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Receives the same imageLoader source as ProfilePhotoFormFragment.
   */
  private PhotoViewerFragment injectPhotoViewerFragment(PhotoViewerFragment instance) {
    PhotoViewerFragment_MembersInjector.injectImageLoader(
        instance,
        Preconditions.checkNotNull(
            applicationComponent.imageLoader(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Adapts ApplicationComponent.bus() to the Provider interface the scoped factories require. It
   * keeps no cache, so every get calls the component and throws NullPointerException on a null
   * result.
   */
  private static class BusProvider implements Provider<Bus> {
    private final ApplicationComponent applicationComponent;

    BusProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Bus get() {
      return Preconditions.checkNotNull(
          applicationComponent.bus(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same uncached pass-through pattern as BusProvider, for the uploader.
   */
  private static class UploaderProvider implements Provider<Uploader> {
    private final ApplicationComponent applicationComponent;

    UploaderProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Uploader get() {
      return Preconditions.checkNotNull(
          applicationComponent.uploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Pass-through for the video compressor used by MediaUploadFlow.
   */
  private static class VideoCompressorProvider implements Provider<VideoCompressor> {
    private final ApplicationComponent applicationComponent;

    VideoCompressorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public VideoCompressor get() {
      return Preconditions.checkNotNull(
          applicationComponent.videoCompressor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Pass-through for the UI-thread executor; both upload flows receive it.
   */
  private static class UiThreadExecutorProvider implements Provider<Executor> {
    private final ApplicationComponent applicationComponent;

    UiThreadExecutorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Executor get() {
      return Preconditions.checkNotNull(
          applicationComponent.uiThreadExecutor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Pass-through for the background executor; same type as the UI-thread one, told apart only by
   * which method it calls.
   */
  private static class BackgroundExecutorProvider implements Provider<Executor> {
    private final ApplicationComponent applicationComponent;

    BackgroundExecutorProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Executor get() {
      return Preconditions.checkNotNull(
          applicationComponent.backgroundExecutor(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Pass-through for the image store used by ProfileImageUploadFlow.
   */
  private static class ImageStoreProvider implements Provider<ImageStore> {
    private final ApplicationComponent applicationComponent;

    ImageStoreProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ImageStore get() {
      return Preconditions.checkNotNull(
          applicationComponent.imageStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Pass-through for the profile store used by ProfileImageUploadFlow.
   */
  private static class ProfileStoreProvider implements Provider<ProfileStore> {
    private final ApplicationComponent applicationComponent;

    ProfileStoreProvider(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ProfileStore get() {
      return Preconditions.checkNotNull(
          applicationComponent.profileStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both setters must be called before build. Their order does not matter, and calling a setter
   * twice keeps the last value.
   */
  public static final class Builder {
    private YappCoreActivityModule yappCoreActivityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {}

    public Builder yappCoreActivityModule(YappCoreActivityModule yappCoreActivityModule) {
      // Rejects null at the call, so build never sees a module that was set to null.
      this.yappCoreActivityModule = Preconditions.checkNotNull(yappCoreActivityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public YappCoreActivityComponent build() {
      // Throws IllegalStateException naming the missing type if its setter was never called.
      Preconditions.checkBuilderRequirement(yappCoreActivityModule, YappCoreActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerYappCoreActivityComponent(yappCoreActivityModule, applicationComponent);
    }
  }
}
