/*
 * Wires the Cordova plugin objects with their dependencies. A Builder collects a
 * YappCordovaPluginModule and an ApplicationComponent, and build() checks that both are set before
 * constructing the component. The constructor's initialize() turns the module's factories into
 * memoizing providers. Each inject overload hands a plugin to a matching private helper, which
 * sets the plugin's fields through its MembersInjector; most values come from the
 * ApplicationComponent, and the MediaChooser comes from a local provider. context() and activity()
 * expose the module's activity values, each created once and reused for the life of this component
 * instance.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import us.calravo.android.plugin.AnalyticsPlugin;
import us.calravo.android.plugin.AnalyticsPlugin_MembersInjector;
import us.calravo.android.plugin.ClientStorePlugin;
import us.calravo.android.plugin.ClientStorePlugin_MembersInjector;
import us.calravo.android.plugin.ContextMenuPlugin;
import us.calravo.android.plugin.DocumentPreviewPlugin;
import us.calravo.android.plugin.DocumentPreviewPlugin_MembersInjector;
import us.calravo.android.plugin.ImageCapturePlugin;
import us.calravo.android.plugin.ImageCapturePlugin_MembersInjector;
import us.calravo.android.plugin.MySchedulePlugin;
import us.calravo.android.plugin.MySchedulePlugin_MembersInjector;
import us.calravo.android.plugin.OrbitRecordCachePlugin;
import us.calravo.android.plugin.OrbitRecordCachePlugin_MembersInjector;
import us.calravo.android.plugin.PhotoViewerPlugin;
import us.calravo.android.plugin.ProfileEditorPlugin;
import us.calravo.android.plugin.ProfileEditorPlugin_MembersInjector;
import us.calravo.android.plugin.UploaderPlugin;
import us.calravo.android.plugin.UploaderPlugin_MembersInjector;
import us.calravo.android.plugin.YappBridgePlugin;
import us.calravo.android.plugin.YappBridgePlugin_MembersInjector;
import us.calravo.android.plugin.YappHostPlugin;
import us.calravo.android.plugin.YappHostPlugin_MembersInjector;
import us.calravo.android.services.MediaChooser;
import us.calravo.android.services.MediaChooser_Factory;

public final class DaggerYappCordovaPluginComponent implements YappCordovaPluginComponent {
  /**
   * Source of application-wide dependencies for every inject helper except the image capture one;
   * its accessors are called on each injection rather than stored here.
   */
  private final ApplicationComponent applicationComponent;

  /**
   * Cached provider of the module's AppCompatActivity; it also feeds the MediaChooser provider
   * below.
   */
  private Provider<AppCompatActivity> providesAppCompatActivityProvider;

  /**
   * One MediaChooser, built on the first get() from the AppCompatActivity provider, then shared by
   * every ImageCapturePlugin injected through this component.
   */
  private Provider<MediaChooser> mediaChooserProvider;

  private Provider<Context> providesActivityContextProvider;

  private Provider<Activity> providesActivityProvider;

  /**
   * Private, so instances come only from the Builder, which has already rejected missing or null
   * arguments.
   */
  private DaggerYappCordovaPluginComponent(YappCordovaPluginModule yappCordovaPluginModuleParam,
      ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
    // Providers are created eagerly here, but DoubleCheck defers calling each module factory until
    // that provider's first get().
    initialize(yappCordovaPluginModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters: the AppCompatActivity provider must exist before
   * MediaChooser_Factory.create receives it, or the MediaChooser factory would hold null.
   * DoubleCheck wraps each factory so its first result is cached and returned on later calls, with
   * thread-safe locking.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final YappCordovaPluginModule yappCordovaPluginModuleParam,
      final ApplicationComponent applicationComponentParam) {
    this.providesAppCompatActivityProvider = DoubleCheck
        .provider(YappCordovaPluginModule_ProvidesAppCompatActivityFactory
            .create(yappCordovaPluginModuleParam));
    this.mediaChooserProvider =
        DoubleCheck.provider(MediaChooser_Factory.create(providesAppCompatActivityProvider));
    this.providesActivityContextProvider = DoubleCheck
        .provider(YappCordovaPluginModule_ProvidesActivityContextFactory
            .create(yappCordovaPluginModuleParam));
    this.providesActivityProvider = DoubleCheck
        .provider(YappCordovaPluginModule_ProvidesActivityFactory
            .create(yappCordovaPluginModuleParam));
  }

  /**
   * Each inject overload delegates to a private helper that writes fields into the given plugin;
   * the helper returns the instance, but that result is discarded here.
   */
  @Override
  public void inject(YappBridgePlugin pluginInstance) {
    injectYappBridgePlugin(pluginInstance);
  }

  @Override
  public void inject(MySchedulePlugin mySchedulePlugin) {
    injectMySchedulePlugin(mySchedulePlugin);
  }

  @Override
  public void inject(UploaderPlugin uploaderPlugin) {
    injectUploaderPlugin(uploaderPlugin);
  }

  @Override
  public void inject(ImageCapturePlugin imageCapturePlugin) {
    injectImageCapturePlugin(imageCapturePlugin);
  }

  @Override
  public void inject(ClientStorePlugin clientStorePlugin) {
    injectClientStorePlugin(clientStorePlugin);
  }

  @Override
  public void inject(YappHostPlugin yappHostPlugin) {
    injectYappHostPlugin(yappHostPlugin);
  }

  @Override
  public void inject(ProfileEditorPlugin profileEditorPlugin) {
    injectProfileEditorPlugin(profileEditorPlugin);
  }

  @Override
  public void inject(OrbitRecordCachePlugin orbitRecordCachePlugin) {
    injectOrbitRecordCachePlugin(orbitRecordCachePlugin);
  }

  /**
   * No fields are set; the plugin is left exactly as passed in.
   */
  @Override
  public void inject(PhotoViewerPlugin photoViewerPlugin) {
  }

  @Override
  public void inject(AnalyticsPlugin analyticsPlugin) {
    injectAnalyticsPlugin(analyticsPlugin);
  }

  /**
   * As with PhotoViewerPlugin, nothing is injected.
   */
  @Override
  public void inject(ContextMenuPlugin contextMenuPlugin) {
  }

  @Override
  public void inject(DocumentPreviewPlugin documentPreviewPlugin) {
    injectDocumentPreviewPlugin(documentPreviewPlugin);
  }

  /**
   * Returns the same Context on every call, because the provider caches the module's first result.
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
   * Preconditions.checkNotNull throws NullPointerException with this message if the application
   * component returns null, so a plugin never receives a null value; the helpers below follow the
   * same pattern.
   */
  private YappBridgePlugin injectYappBridgePlugin(YappBridgePlugin instance) {
    YappBridgePlugin_MembersInjector.injectBus(instance, Preconditions.checkNotNull(applicationComponent.bus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private MySchedulePlugin injectMySchedulePlugin(MySchedulePlugin instance) {
    MySchedulePlugin_MembersInjector.injectLocalDatabaseHelper(instance, Preconditions.checkNotNull(applicationComponent.localDatabaseHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Fields are set in order, uploader then coroutine scope; if the scope lookup throws, the
   * uploader has already been written.
   */
  private UploaderPlugin injectUploaderPlugin(UploaderPlugin instance) {
    UploaderPlugin_MembersInjector.injectUploader(instance, Preconditions.checkNotNull(applicationComponent.uploader(), "Cannot return null from a non-@Nullable component method"));
    UploaderPlugin_MembersInjector.injectMainCoroutineScope(instance, Preconditions.checkNotNull(applicationComponent.mainCoroutineScope(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ImageCapturePlugin injectImageCapturePlugin(ImageCapturePlugin instance) {
    // No null check is applied here, since the value comes from this component's own cached
    // MediaChooser rather than from the application component.
    ImageCapturePlugin_MembersInjector.injectMediaChooser(instance, mediaChooserProvider.get());
    return instance;
  }

  private ClientStorePlugin injectClientStorePlugin(ClientStorePlugin instance) {
    ClientStorePlugin_MembersInjector.injectDb(instance, Preconditions.checkNotNull(applicationComponent.databaseHelper(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets four fields in sequence; the same bus accessor also serves YappBridgePlugin and
   * ProfileEditorPlugin.
   */
  private YappHostPlugin injectYappHostPlugin(YappHostPlugin instance) {
    YappHostPlugin_MembersInjector.injectYappHost(instance, Preconditions.checkNotNull(applicationComponent.yappHost(), "Cannot return null from a non-@Nullable component method"));
    YappHostPlugin_MembersInjector.injectSplashCache(instance, Preconditions.checkNotNull(applicationComponent.splashCache(), "Cannot return null from a non-@Nullable component method"));
    YappHostPlugin_MembersInjector.injectBus(instance, Preconditions.checkNotNull(applicationComponent.bus(), "Cannot return null from a non-@Nullable component method"));
    YappHostPlugin_MembersInjector.injectSession(instance, Preconditions.checkNotNull(applicationComponent.session(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private ProfileEditorPlugin injectProfileEditorPlugin(ProfileEditorPlugin instance) {
    ProfileEditorPlugin_MembersInjector.injectProfileStore(instance, Preconditions.checkNotNull(applicationComponent.profileStore(), "Cannot return null from a non-@Nullable component method"));
    ProfileEditorPlugin_MembersInjector.injectJsonSerializer(instance, Preconditions.checkNotNull(applicationComponent.jsonSerializer(), "Cannot return null from a non-@Nullable component method"));
    ProfileEditorPlugin_MembersInjector.injectBus(instance, Preconditions.checkNotNull(applicationComponent.bus(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private OrbitRecordCachePlugin injectOrbitRecordCachePlugin(OrbitRecordCachePlugin instance) {
    // The plugin's record cache field receives the application component's jsonAPIRecordCache
    // value.
    OrbitRecordCachePlugin_MembersInjector.injectRecordCache(instance, Preconditions.checkNotNull(applicationComponent.jsonAPIRecordCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private AnalyticsPlugin injectAnalyticsPlugin(AnalyticsPlugin instance) {
    AnalyticsPlugin_MembersInjector.injectAnalyticsQueue(instance, Preconditions.checkNotNull(applicationComponent.analyticsQueue(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private DocumentPreviewPlugin injectDocumentPreviewPlugin(DocumentPreviewPlugin instance) {
    DocumentPreviewPlugin_MembersInjector.injectDownloadCache(instance, Preconditions.checkNotNull(applicationComponent.downloadCache(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the two required inputs. The setters reject null immediately with
   * NullPointerException, and build() rejects any input that was never set with
   * IllegalStateException.
   */
  public static final class Builder {
    private YappCordovaPluginModule yappCordovaPluginModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Calling a setter twice keeps only the last value.
     */
    public Builder yappCordovaPluginModule(YappCordovaPluginModule yappCordovaPluginModule) {
      this.yappCordovaPluginModule = Preconditions.checkNotNull(yappCordovaPluginModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Each call creates a new component with its own providers, so two builds do not share a
     * MediaChooser or activity values.
     */
    public YappCordovaPluginComponent build() {
      // Fails here if yappCordovaPluginModule(...) was never called, before any provider is
      // created.
      Preconditions.checkBuilderRequirement(yappCordovaPluginModule, YappCordovaPluginModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerYappCordovaPluginComponent(yappCordovaPluginModule, applicationComponent);
    }
  }
}
