/*
 * Declares the per-activity graph for Cordova plugins. It is built from a YappCordovaPluginModule
 * and an ApplicationComponent, exposes the activity and its activity-qualified context, and fills
 * each listed plugin's fields through its inject methods. With @PerActivity, scoped module
 * bindings are created once per component and shared by every plugin it injects.
 */
package us.calravo.android.dagger;

import android.app.Activity;
import android.content.Context;

import dagger.Component;

import us.calravo.android.plugin.AnalyticsPlugin;
import us.calravo.android.plugin.ClientStorePlugin;
import us.calravo.android.plugin.ContextMenuPlugin;
import us.calravo.android.plugin.DocumentPreviewPlugin;
import us.calravo.android.plugin.ImageCapturePlugin;
import us.calravo.android.plugin.MySchedulePlugin;
import us.calravo.android.plugin.OrbitRecordCachePlugin;
import us.calravo.android.plugin.PhotoViewerPlugin;
import us.calravo.android.plugin.ProfileEditorPlugin;
import us.calravo.android.plugin.UploaderPlugin;
import us.calravo.android.plugin.YappBridgePlugin;
import us.calravo.android.plugin.YappHostPlugin;

@PerActivity
@Component(modules = {
    YappCordovaPluginModule.class
}, dependencies = {
    ApplicationComponent.class,
})
public interface YappCordovaPluginComponent {
    Activity activity();

    @ForActivity
    Context context();

    void inject(DocumentPreviewPlugin plugin);
    void inject(PhotoViewerPlugin plugin);
    void inject(ImageCapturePlugin plugin);
    void inject(UploaderPlugin plugin);
    void inject(MySchedulePlugin plugin);
    void inject(ContextMenuPlugin plugin);
    void inject(YappBridgePlugin plugin);
    void inject(ProfileEditorPlugin plugin);
    void inject(AnalyticsPlugin plugin);
    void inject(YappHostPlugin plugin);
    // The overload is chosen by the argument's static type, so a plugin must be passed as its own
    // class for its fields to be set.
    void inject(OrbitRecordCachePlugin orbitRecordCachePlugin);
    void inject(ClientStorePlugin plugin);
}
