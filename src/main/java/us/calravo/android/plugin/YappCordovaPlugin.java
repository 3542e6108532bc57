/*
 * Base class that injects dependencies into the app's Cordova plugins. initialize builds a
 * component from the application's app component and a module around the Cordova interface, then
 * hands it to the subclass's doInjection.
 */
package us.calravo.android.plugin;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

import us.calravo.android.YappCoreApplication;
import us.calravo.android.dagger.DaggerYappCordovaPluginComponent;
import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.dagger.YappCordovaPluginModule;

public abstract class YappCordovaPlugin extends CordovaPlugin {
  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);

    // Runs after super.initialize, which sets the cordova field that getDaggerComponent reads.
    // Each plugin gets a newly built component.
    doInjection(getDaggerComponent());
  }

  protected YappCordovaPluginComponent getDaggerComponent() {
    YappCoreApplication application = (YappCoreApplication) cordova.getActivity().getApplication();

    return DaggerYappCordovaPluginComponent.builder()
        .applicationComponent(application.getAppComponent())
        .yappCordovaPluginModule(new YappCordovaPluginModule(cordova))
        .build();
  }

  protected abstract void doInjection(YappCordovaPluginComponent component);

  public void sendJavascript(String code) {
    webView.sendJavascript(code);
  }
}
