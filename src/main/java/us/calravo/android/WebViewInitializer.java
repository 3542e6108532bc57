/*
 * Assembles a Cordova web view around an existing SystemWebView. It reads preferences and plugin
 * entries from Cordova's XML config, applies the caller's override bundle, builds and initializes
 * the Cordova view, then installs the app's own web view client and a Chrome client and widens the
 * WebView settings. execute is the single entry point and fixes the order; loadConfig must run
 * first because the engine and init both read the fields it fills.
 */
package us.calravo.android;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

import us.calravo.android.data.Session;
import us.calravo.android.ui.yappcore.YappCoreActivity;

public class WebViewInitializer {

    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences cordovaPreferences;
    protected CordovaWebView appView;
    CordovaWebView cwv;
    private Context context;
    private Bundle preferenceOverrides;
    private CordovaInterfaceImpl cordovaInterface;
    private SystemWebView systemWebView;
    private Session session;

    public WebViewInitializer(Context context, Bundle preferenceOverrides, CordovaInterfaceImpl cordovaInterface, SystemWebView webView, Session session) {
        this.context = context;
        this.preferenceOverrides = preferenceOverrides;
        this.cordovaInterface = cordovaInterface;
        this.systemWebView = webView;
        this.session = session;
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(context);
        cordovaPreferences = parser.getPreferences();
        // Overrides from the bundle are layered over the parsed preferences before any engine
        // reads them.
        cordovaPreferences.setPreferencesBundle(preferenceOverrides);
        pluginEntries = parser.getPluginEntries();
    }

    public CordovaWebView execute() {
        loadConfig();
        appView = new CordovaWebViewImpl(makeWebViewEngine(systemWebView));

        // init runs only once per view; a view that is already initialized keeps its plugins and
        // preferences.
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, cordovaPreferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());

        // The returned view is the one the SystemWebView reports, and its engine must be a
        // SystemWebViewEngine for the casts below.
        cwv = systemWebView.getCordovaWebView();
        YappCordovaWebViewClient webViewClient = new YappCordovaWebViewClient((SystemWebViewEngine) cwv.getEngine());
        // context must be a YappCoreActivity or this cast throws; injection happens before the
        // client is set, so its interceptors are filled before the WebView can call it.
        webViewClient.doInjection(((YappCoreActivity) context).getActivityComponent());
        systemWebView.setWebViewClient(webViewClient);

        SystemWebChromeClient chromeClient = new SystemWebChromeClient((SystemWebViewEngine) cwv.getEngine());
        systemWebView.setWebChromeClient(chromeClient);

        lollipopWebviewInit();

        return cwv;
    }

    /**
     * Subclasses can supply another engine; cordovaPreferences is already set when execute calls
     * this.
     */
    protected CordovaWebViewEngine makeWebViewEngine(SystemWebView webView) {
        return new SystemWebViewEngine(webView, cordovaPreferences);
    }

    private void lollipopWebviewInit() {
        WebSettings webSettings = systemWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setDatabaseEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(systemWebView, true);
    }
}
