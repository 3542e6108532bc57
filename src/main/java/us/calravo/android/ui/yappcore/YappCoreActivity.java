/*
 * Runs the app's main screen: a grid of installed yapps and a Cordova web view that shows one yapp
 * at a time, switched by a ViewFlipper. A three-state machine (grid, cover, yapp) drives every
 * switch between them: showYappCover fires SHOW_COVER, a timed YAPP_LOADED opens the web view, and
 * EXIT_YAPP, sent by bridge messages, list changes or logout, returns to the grid. Store callbacks
 * and asset events on the bus keep the grid cells, progress bars and the update snackbar current.
 * Activity results are routed by request code to the welcome, add, account and auth flows, and any
 * other code is forwarded to Cordova and the bus. onCreate must inject dependencies, set the
 * layout and build the state machine before the grid and web view are set up, because later steps
 * read those fields.
 */
package us.calravo.android.ui.yappcore;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.github.oxo42.stateless4j.StateMachine;
import com.github.oxo42.stateless4j.triggers.TriggerWithParameters3;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.Ordering;
import com.hwangjr.rxbus.Bus;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.ActionBarManagerHost;
import us.calravo.android.JavascriptSender;
import us.calravo.android.R;
import us.calravo.android.WebViewInitializer;
import us.calravo.android.YappCoreApplication;
import us.calravo.android.analytics.AnalyticsQueue;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.dagger.DaggerYappCoreActivityComponent;
import us.calravo.android.dagger.YappCoreActivityComponent;
import us.calravo.android.dagger.YappCoreActivityModule;
import us.calravo.android.data.LogOutManager;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.data.Session;
import us.calravo.android.data.Store;
import us.calravo.android.data.YappAssetsManager;
import us.calravo.android.fcm.FcmSetup;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.EmberAppAssetPreparer;
import us.calravo.android.services.FontService;
import us.calravo.android.services.MediaPickerFlow;
import us.calravo.android.services.MediaPickerFlowResult;
import us.calravo.android.services.URLRouter;
import us.calravo.android.services.VideoCompressor;
import us.calravo.android.services.YappBridgeNative;
import us.calravo.android.services.YappHost;
import us.calravo.android.services.bus.ActivityResultEvent;
import us.calravo.android.services.bus.ProfileEditorCanceledEvent;
import us.calravo.android.services.bus.ProfileUpdatedEvent;
import us.calravo.android.services.bus.RequestPermissionsResultEvent;
import us.calravo.android.services.bus.YappAssetsManagerEvent;
import us.calravo.android.services.bus.YappBridgeEvent;
import us.calravo.android.services.routes.ShowYappPageRoute;
import us.calravo.android.ui.account.AccountActivity;
import us.calravo.android.ui.addyapp.AddYappActivity;
import us.calravo.android.ui.auth.AuthActivity;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.ui.titlebar.ActionBarManager;
import us.calravo.android.ui.welcome.WelcomePagerActivity;
import us.calravo.android.ui.yapps.YappListAdapter;
import us.calravo.android.util.BasicCallback;
import us.calravo.android.util.ShareUtils;

/**
 * Receives store list changes and pull-to-refresh through its interfaces, sends JavaScript into
 * the web view, exposes its ActionBarManager, and relays profile-editor dialog outcomes onto the
 * bus.
 */
public class YappCoreActivity extends AppCompatActivity implements Store.YappListChangedListener, SwipeRefreshLayout.OnRefreshListener, JavascriptSender, ActionBarManagerHost, EditProfileDialogFragment.EditProfileDialogListener, DefaultHardwareBackBtnHandler {
  /**
   * Preference key read by startWelcomeScreensOnFirstRun; a missing entry counts as true, so a
   * fresh install sees the welcome tour.
   */
  public static final String FIRST_RUN = "firstRun";
  /**
   * Preference key read with default true and written false before the referrer service is
   * queried, so the check runs at most once per stored preferences, even if the query fails.
   */
  public static final String NEEDS_INSTALL_REFERRER_CHECK = "needsInstallReferrerCheck";
  /**
   * Uses the same key string as FIRST_RUN, so both names address one preference entry.
   */
  public static final String SHOW_WELCOME_SCREENS = "firstRun";
  /**
   * Milliseconds the cover dialog stays up before the state machine fires YAPP_LOADED.
   */
  static final long SPLASH_DURATION = 2000;
  /**
   * Request codes are distinct so onActivityResult can tell the account, add, auth and welcome
   * flows apart.
   */
  private static final int ACCOUNT_REQUEST_CODE = 17;
  private static final int ADD_YAPP_REQUEST_CODE = 15;
  private static final int AUTH_REQUEST_CODE = 16;
  /**
   * Keys for the saved-instance bundle written in onSaveInstanceState and read back in onCreate.
   */
  private static final String REHYDRATE_VIEW_STATE = "REHYDRATE_VIEW_STATE";
  private static final String REHYDRATE_WEBVIEW_PATH = "REHYDRATE_WEBVIEW_PATH";
  private static final String REHYDRATE_YAPP_ID = "REHYDRATE_YAPP_ID";
  private static final int WELCOME_TOUR_REQUEST_CODE = 14;
  /**
   * Built in setupStateMachine during onCreate; every screen switch goes through it.
   */
  protected StateMachine<ViewState, Trigger> viewFSM;
  /**
   * Null until ensureWebViewInitialized runs, which is why startActivityForResult and
   * onRequestPermissionsResult check it first.
   */
  protected CordovaInterfaceImpl cordovaInterface;
  /**
   * Set by showCover and cleared by hideCoverDialog, which also recycles the cover bitmap.
   */
  ImageView coverView;
  Dialog coverDialog;
  GridView yappsGrid;
  /**
   * Its items come from setGridYapps, so adapter positions follow the order of sortedYapps.
   */
  YappListAdapter yappListAdapter;
  SwipeRefreshLayout pullToRefreshLayout;
  SwipeRefreshLayout emptyGridPullToRefreshLayout;
  /**
   * Stored when the options menu is inflated.
   */
  Menu menu;
  @Inject
  FcmSetup fcmSetup;
  @Inject
  VideoCompressor videoCompressor;
  @Inject
  protected YappHost yappHost;
  @Inject
  protected Session session;
  @Inject
  ShowYappPageRoute showYappPageRoute;
  @Inject
  protected Store store;
  @Inject
  ProfileStore profileStore;
  @Inject
  SplashCache splashCache;
  @Inject
  YappBridgeNative yappBridge;
  @Inject
  LogOutManager logOutManager;
  @Inject
  Bus bus;
  @Inject
  MediaPickerFlow mediaPickerFlow;
  @Inject
  EmberAppAssetPreparer emberAppAssetPreparer;
  @Inject
  URLRouter urlRouter;
  @Inject
  public SharedPreferences sharedPreferences;
  @Inject
  FontService fontService;
  @Inject
  AnalyticsQueue analyticsQueue;
  private final String TAG = "YappCoreActivity";
  /**
   * Built lazily by getActivityComponent and cached for the life of the activity.
   */
  private YappCoreActivityComponent activityComponent;
  private ActionBarManager actionBarManager;
  /**
   * One pending future shared by repeated startAuthActivity calls; the auth result completes it
   * and resets it to null.
   */
  private CompletableFuture<Session> authActivityFuture;
  /**
   * Created once by ensureWebViewInitialized; the lifecycle methods skip it while it is still
   * null.
   */
  private CordovaWebView cwv;
  private boolean webViewInitialized = false;
  /**
   * Newest subscription first; yappPosition indexes into this list and treats the index as the
   * grid position.
   */
  List<Yapp> sortedYapps = new ArrayList<>();
  /**
   * Blocks a second update prompt while one is already open.
   */
  private boolean showingUpdateDialog = false;
  /**
   * Indefinite snackbar reused for install progress and login messages; null when nothing is
   * showing.
   */
  private Snackbar updateProgressSnackBar;
  /**
   * Only logs the outcome; nothing else depends on whether notifications were granted.
   */
  private ActivityResultCallback<Boolean> notificationPermissionCallback = granted -> {
    Timber.i("Received notification permission result: %s", granted);
  };
  /**
   * Registered in a field initializer so it exists before the activity starts, as the activity
   * result API requires.
   */
  private ActivityResultLauncher<String> launcher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), notificationPermissionCallback);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection must come first, since fcmSetup, store and the other injected fields are used in
    // the next lines.
    getActivityComponent().inject(this);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(getResources().getColor(R.color.black));
    ActionBar actionBar = getSupportActionBar();
    actionBarManager = new ActionBarManager(actionBar);
    actionBarManager.renderForYappHome();
    // Routing is deferred until the store has loaded its yapps, so it is safe to call before the
    // layout exists.
    handlePassedUrl(getIntent());
    fcmSetup.performSetup();

    // The layout must be set before setupGrid and ensureWebViewInitialized look up their views.
    setContentView(R.layout.activity_yapp_core);

    ViewState rehydratedState = null;
    if (savedInstanceState != null) {
      // onSaveInstanceState always writes this key, so valueOf receives a name saved from
      // ViewState.
      rehydratedState = ViewState.valueOf(savedInstanceState.getString(REHYDRATE_VIEW_STATE));
      // A cover interrupted by recreation has no pending load trigger, so restart from the grid.
      if (rehydratedState == ViewState.SHOWING_COVER) {
        rehydratedState = ViewState.SHOWING_GRID;
      }
    }
    // A null state means the machine starts on the grid.
    setupStateMachine(rehydratedState);

    setupGrid();

    // Subclasses can override this hook; by default it starts the welcome tour, the referrer check
    // and a session refresh.
    afterOnCreate();

    ensureWebViewInitialized();
    // Registered after the web view exists, because the bus handlers reach cwv through
    // showShareDialog and the media picker.
    bus.register(this);
    if (savedInstanceState != null) {
      // Cordova restores its own saved state before the yapp page is reloaded below.
      cordovaInterface.restoreInstanceState(savedInstanceState);

      String savedYappId = savedInstanceState.getString(REHYDRATE_YAPP_ID);
      String savedWebviewPath = savedInstanceState.getString(REHYDRATE_WEBVIEW_PATH);
      // Both keys are null when the saved URL was not a yapp page, and then the web view stays on
      // its blank page.
      if (savedYappId != null && savedWebviewPath != null) {
        Yapp savedYapp = store.getYappById(savedYappId);
        if (savedYapp != null) {
          // Reloads the saved path, for example "/yapps/42/settings", under the local asset host.
          navigateWebView(savedYapp, savedWebviewPath);
          JSONObject properties = new JSONObject();
          try {
            properties.put("yapp_guid", savedYapp.getId());
            properties.put("view_context", "resumed");
            analyticsQueue.record("Viewed Yapp", properties);
          } catch (JSONException e) {
          }
        }
      }
    }
  }

  /**
   * Order here: welcome tour, install referrer check, then session refresh.
   */
  protected void afterOnCreate() {
    startWelcomeScreensOnFirstRun();
    installYappViaInstallReferrerOnFirstRun();
    session.refresh();
  }

  /**
   * On the first run, asks the Play install referrer service which yapp link led to the install
   * and opens that install route.
   */
  private void installYappViaInstallReferrerOnFirstRun() {
    if (!sharedPreferences.getBoolean(NEEDS_INSTALL_REFERRER_CHECK, true)) {
      return;
    }

    // Cleared before connecting, so a failed or disconnected query is never retried.
    sharedPreferences.edit().putBoolean(NEEDS_INSTALL_REFERRER_CHECK, false).apply();

    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
    YappCoreActivity activity = this;
    // The listener is called later, once the service connection is set up.
    referrerClient.startConnection(new InstallReferrerStateListener() {
      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
          try {
            String referrer = referrerClient.getInstallReferrer().getInstallReferrer();
            Uri uri = Uri.parse(referrer);
            String installViaReferrerPath = uri.getPath();
            if (installViaReferrerPath != null && installViaReferrerPath.startsWith("/")) {
              Uri installUri = Uri.parse(
                activity.getString(R.string.scheme) + "://install" + installViaReferrerPath);
              Intent intent = new Intent(Intent.ACTION_VIEW, installUri);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

              Timber.d("startActivity(" + intent + ")...");
              activity.startActivity(intent);
            } else {
              Timber.i("getInstallReferrer had unexpected format: %s", referrer);
            }

            referrerClient.endConnection();
          } catch (RemoteException error) {
            Timber.w(error);
          }
        }
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
      }
    });
  }


  /**
   * Anonymous subclass that forwards every plugin message id to onMessage and drops the data
   * argument.
   */
  protected CordovaInterfaceImpl makeCordovaInterface() {
    return new CordovaInterfaceImpl(this) {
      @Override
      public Object onMessage(String id, Object data) {
        return YappCoreActivity.this.onMessage(id);
      }
    };
  }

  @Override
  protected void onStart() {
    super.onStart();
    // cwv is null before the first ensureWebViewInitialized call.
    if (cwv != null) {
      cwv.handleStart();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (cwv != null) {
      cwv.handleStop();
    }
  }

  @Override
  protected void onResume() {
    Timber.tag("YappCoreActivity").i("onResume in YappCoreActivity");
    super.onResume();
    // The web view must exist before handleResume is called on it.
    ensureWebViewInitialized();
    cwv.handleResume(true);

    // Refreshes sortedYapps from the store, then asks the store for installation changes.
    setSortedYapps(store.yapps(this));
    store.getInstallationsDelta(this);

  }

  /**
   * Idempotent: only the first call builds the Cordova interface and web view, and later calls
   * return at once.
   */
  protected void ensureWebViewInitialized() {
    if (webViewInitialized == false) {
      // The interface must exist before WebViewInitializer, which takes it as an argument.
      cordovaInterface = makeCordovaInterface();
      SystemWebView webView = findViewById(R.id.web_view_content);

      // Returning false leaves every key event unconsumed, so it goes on to default handling.
      webView.setOnKeyListener((v, keyCode, event) -> false);

      WebViewInitializer viewInitializer = new WebViewInitializer(this, getIntent().getExtras(), cordovaInterface, webView, session);
      cwv = viewInitializer.execute();
      webViewInitialized = true;

      // Subclass hook, run once after the web view is built and before the first page load.
      afterWebViewInitialized();

      // Starts on the local blank page, the same page the grid state loads when a yapp is closed.
      cwv.loadUrlIntoView("https://yappassets.localhost/blank.html", false);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Timber.tag(TAG).i("onNewIntent");
    super.onNewIntent(intent);
    handlePassedUrl(intent);
  }

  /**
   * Accepts either a data URI or a push notification's broadcast id extra, which becomes
   * "<scheme>://broadcasts/<id>".
   */
  private void handlePassedUrl(Intent intent) {
    if (intent.getData() != null) {
      handlePassedUrl(intent.getData());
    } else if (intent.getExtras() != null && intent.getStringExtra("us.calravo.bid") != null) {
      String broadcastId = intent.getStringExtra("us.calravo.bid");
      if (broadcastId != null) {
        analyticsQueue.record("Tapped Push Notification");
        Uri url = Uri.parse(getApplicationContext().getString(R.string.scheme) + "://broadcasts/" + broadcastId);
        handlePassedUrl(url);
      }
    }
  }

  /**
   * Runs only after the store reports its yapps loaded, so the token lookup below sees the
   * installed list.
   */
  private void handlePassedUrl(Uri passedUri) {
    store.onYappsLoaded().onSuccess(task -> {
      Uri uri = passedUri;
      String installRoute = getString(R.string.install_domain);
      String applinksRoute = getString(R.string.applinks_domain);
      // Install and applinks hosts are matched case-insensitively, and the first path segment is
      // taken as the yapp token, so such links need at least one path segment.
      if (installRoute.equalsIgnoreCase(uri.getHost()) || applinksRoute.equalsIgnoreCase(uri.getHost())) {
        String token = uri.getPathSegments().get(0);
        Yapp yapp = store.getYappWithToken(token);
        if (yapp != null) {
          // An installed yapp opens directly; an unknown token, for example "abc", routes to
          // "<scheme>://install/abc".
          uri = Uri.parse(getString(R.string.scheme) + "://yapps/" + yapp.getId());
        } else {
          uri = Uri.parse(getString(R.string.scheme) + "://install/" + token);
        }
      }
      urlRouter.handleRoute(uri);
      return null;
    });
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Cordova sees the result first, then the platform, then bus subscribers.
    if (cordovaInterface != null) {
      try {
        cordovaInterface.onRequestPermissionResult(requestCode, permissions, grantResults);
      } catch (JSONException e) {
        Timber.e(e);
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    bus.post(new RequestPermissionsResultEvent(this, requestCode, permissions, grantResults));
  }

  /**
   * Also assigns flipper, which switchToWebView and showYappHome need later.
   */
  protected void setupGrid() {
    flipper = findViewById(R.id.flipper);

    yappListAdapter = new YappListAdapter(this);
    yappsGrid = findViewById(R.id.yapps_grid);
    yappsGrid.setAdapter(yappListAdapter);

    // A tap opens the yapp through ShowYappPageRoute; a null item shows an error toast.
    yappsGrid.setOnItemClickListener((parent, clickedView, position, id) -> {
      Yapp yapp = yappListAdapter.getItem(position);
      if (yapp != null) {
        Timber.i("User Tapped Yapp in Grid %s", yapp.getYappToken());
        showYappPageRoute.showYapp(yapp);
      } else {
        Toast.makeText(this, "Error opening yapp", Toast.LENGTH_LONG).show();
      }
    });

    final YappCoreActivity activity = this;
    // Only cells with id yapp_cell_layout get the Delete/Cancel menu; returning true consumes the
    // long press.
    yappsGrid.setOnItemLongClickListener((parent, clickedView, position, id) -> {
      if (clickedView.getId() == R.id.yapp_cell_layout) {
        final Yapp yapp = yappListAdapter.getItem(position);
        final String[] options = {"Delete", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(YappCoreActivity.this);
        builder.setItems(options, (dialog, which) -> {
          // Index 0 is "Delete"; choosing "Cancel" does nothing.
          if (which == 0) {
            store.uninstallYapp(yapp, activity).continueWith(task -> {
              // A failed uninstall shows an error dialog; a successful one leaves the grid update
              // to later store callbacks.
              if (task.isFaulted()) {
                new SimpleDialog(this, "Error trying to remove app").show();
              }
              return null;
            });
          }
        });
        builder.show();
        return true;
      }
      return false;
    });

    pullToRefreshLayout = findViewById(R.id.refreshable_grid);
    pullToRefreshLayout.setOnRefreshListener(this);
    emptyGridPullToRefreshLayout = findViewById(R.id.refreshable_empty_message);
    emptyGridPullToRefreshLayout.setOnRefreshListener(this);

    // With no yapps the adapter is left unfilled and the empty-message visibility stays as the
    // layout sets it.
    List<Yapp> yapps = store.yapps(this);
    setSortedYapps(yapps);
    if (!yapps.isEmpty()) {
      // Passing refreshGrid true forces setGridYapps to fill the adapter.
      onYappListChanged(yapps, true, true);
    }
  }

  /**
   * Both pull-to-refresh layouts call this; onYappListChanged later stops their spinners.
   */
  @Override
  public void onRefresh() {
    store.refresh(this);
  }

  /**
   * Full-screen translucent dialog that cannot be cancelled, so back does not remove it;
   * hideCoverDialog is the only way it is closed here.
   */
  public void showCover(final Bitmap coverBitmap) {
    coverDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    coverDialog.setCancelable(false);

    View coverDialogView = getLayoutInflater().inflate(R.layout.cover_dialog, null, false);
    coverView = coverDialogView.findViewById(R.id.cover);
    coverView.setImageBitmap(coverBitmap);

    coverDialog.addContentView(coverDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    coverDialog.show();
  }

  /**
   * The future completes when the SHOW_COVER entry action calls back. If the machine is already
   * showing a cover, SHOW_COVER is ignored, the callback never runs and the future stays
   * incomplete.
   */
  public CompletableFuture<Yapp> showYappCover(final Yapp yapp) {
    final CompletableFuture<Yapp> future = new CompletableFuture<>();
    String coverKey = SplashCache.keyForUrl(yapp.getSplashImageUrl());
    Bitmap coverBitmap = null;

    try {
      // A read error is logged and the cover is shown with a null bitmap.
      coverBitmap = splashCache.getBitmap(coverKey);
    } catch (IOException e) {
      Timber.e(e);
    }

    // The cover is shown once installation is done, blank if no cached splash bitmap exists.
    // Otherwise the returned future completes exceptionally.
    if (yapp.isDoneInstalling()) {
      TriggerWithParameters3<Yapp, Bitmap, BasicCallback, ViewState, Trigger> trigger =
        new TriggerWithParameters3<>(Trigger.SHOW_COVER, Yapp.class, Bitmap.class, BasicCallback.class);
      // The trigger and argument types match those configured in setupStateMachine, so the entry
      // action receives this yapp, bitmap and callback.
      viewFSM.fire(trigger, yapp, coverBitmap, new BasicCallback() {
        @Override
        public void onSuccess() {
          future.complete(yapp);
        }

        @Override
        public void onFailure() {
          future.completeExceptionally(new RuntimeException(""));
        }
      });
    } else {
      runOnUiThread(() -> {
        Toast.makeText(this, "Not finished installing", Toast.LENGTH_SHORT).show();
      });
      future.completeExceptionally(new RuntimeException(""));
    }

    return future;
  }

  public void navigateWebView(Yapp yapp) {
    navigateWebView(yapp, true);
  }

  public void navigateWebView(Yapp yapp, String path) {
    navigateWebView(yapp, String.format("https://yappassets.localhost%s", path), true);
  }

  private void navigateWebView(Yapp yapp, boolean refreshInstallationsOnMainThread) {
    navigateWebView(yapp, String.format("https://yappassets.localhost/yapps/%s", yapp.getId()), refreshInstallationsOnMainThread);
  }

  private void navigateWebView(Yapp yapp, String defaultPath, boolean refreshInstallationsOnMainThread) {
    // The pending-update flag is cleared before loading, so updateProgress and the yapp-entry
    // action do not prompt again for this load.
    yapp.setPendingUpdate(false);
    yappHost.setCurrentYapp(yapp);
    // promptToUpdateYapp passes false here, so reloading after an update skips the installation
    // refresh.
    if (refreshInstallationsOnMainThread) {
      store.getInstallationsDelta(this);
    }
    navigateWebView(defaultPath);
  }

  private void navigateWebView(String url) {
    cwv.loadUrlIntoView(url, false);
  }

  /**
   * Flipper child 1 holds the web view; child 0 holds the grid.
   */
  private void switchToWebView() {
    flipper.setDisplayedChild(1);

    setupFontScaleHandling();

    this.actionBarManager.renderForWebView();
    // The cover stays over the web view for 600 ms after the switch before it is dismissed.
    new Handler().postDelayed(() -> {
      hideCoverDialog();
    }, 600);

    runOnUiThread(() -> {
      // The status bar takes the primary color of the yapp found in the web view's URL.
      getWindow().setStatusBarColor(getCurrentYappInWebView().getPrimaryColor());
    });

    // Gives the web view input focus once it is visible.
    cwv.getEngine().getView().requestFocus();
  }

  /**
   * Safe to call repeatedly; onPause and onDestroy both call it.
   */
  public void hideCoverDialog() {
    if (coverDialog != null && coverDialog.isShowing()) {
      coverDialog.dismiss();
      // The bitmap is recycled only after dismissal, so the dialog never draws a recycled bitmap.
      clearAndRecycleBitmap(coverDialog.findViewById(R.id.cover));
    }
  }

  private void clearAndRecycleBitmap(ImageView coverView) {
    if (coverView == null) return;
    Drawable drawable = coverView.getDrawable();
    // The view drops its drawable before the bitmap is recycled, so it never holds a recycled
    // bitmap.
    coverView.setImageDrawable(null);
    if (drawable instanceof BitmapDrawable) {
      Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
      if (bitmap != null) {
        bitmap.recycle();
      }
    }
  }

  /**
   * Sorts the update, pushes it to the adapter, and swaps the grid for the empty message when the
   * list has no yapps.
   */
  public void setGridYapps(List<Yapp> update) {
    setSortedYapps(update);
    yappListAdapter.setItems(getSortedYapps());

    if (update.size() == 0) {
      showEmptyGridMessage();
    } else {
      hideEmptyGridMessage();
    }
  }

  @Override
  public void onYappListChanged(List<Yapp> update, boolean updateInProgress, boolean refreshGrid) {
    if (update != null) {
      // The progress snackbar is dismissed once the store reports no update in progress.
      if (!updateInProgress && updateProgressSnackBar != null) {
        updateProgressSnackBar.dismiss();
        updateProgressSnackBar = null;
      }
      // Without refreshGrid, the grid is rebuilt only when the count changes: 3 cells and 3
      // incoming yapps leave the cells as they are.
      if (refreshGrid || update.size() != yappListAdapter.getCount()) {
        setGridYapps(update);
      }
    }
    if (pullToRefreshLayout.isRefreshing()) {
      pullToRefreshLayout.setRefreshing(false);
    }
    if (emptyGridPullToRefreshLayout.isRefreshing()) {
      emptyGridPullToRefreshLayout.setRefreshing(false);
    }

    // If the open yapp disappears from the list, return to the grid. A null update is skipped.
    if (update != null && viewFSM.isInState(ViewState.SHOWING_YAPP) && !update.contains(getCurrentYappInWebView())) {
      requestTransitionFromShowingYappToShowingGrid();
    }
  }

  private void hideEmptyGridMessage() {
    findViewById(R.id.refreshable_empty_message).setVisibility(View.GONE);
    findViewById(R.id.refreshable_grid).setVisibility(View.VISIBLE);
  }

  private void showEmptyGridMessage() {
    findViewById(R.id.refreshable_empty_message).setVisibility(View.VISIBLE);
    findViewById(R.id.refreshable_grid).setVisibility(View.GONE);
  }

  /**
   * Delegates to the store's assets manager; progress comes back as YappAssetsManagerEvents.
   */
  public void installYapp(String yappId) {
    YappAssetsManager yappAssetsManager = store.getYappAssetsManager();
    yappAssetsManager.installAssetsForYapp(yappId);
  }

  public void menuAccountButtonTapped() {
    // The button stays disabled until onActivityResult enables it again.
    findViewById(R.id.menu_account_button).setEnabled(false);
    if (session.isLoggedIn()) {

      // handle runs on success or failure, so the account screen opens even if the profile could
      // not be loaded.
      profileStore.tryEnsureLoaded().handle((p, t) -> {
        startActivityForResult(new Intent(getApplicationContext(), AccountActivity.class), ACCOUNT_REQUEST_CODE);
        return p;
      });
    } else {
      startActivityForResult(new Intent(getApplicationContext(), AuthActivity.class), AUTH_REQUEST_CODE);
    }
  }

  /**
   * Keeps the web view's own text zoom at 100 and passes the system scale to the page through a
   * JavaScript event.
   */
  protected void setupFontScaleHandling() {
    ((SystemWebView) cwv.getView()).getSettings().setTextZoom(100);

    updateFontScaleViaJavascript();
  }

  /**
   * Sends the event "fontScaleChanged" with body {"detail":{"fontScale":<scale>}}.
   */
  private void updateFontScaleViaJavascript() {
    JSONObject payload = new JSONObject();
    try {
      payload.put("fontScale", fontService.getFontScale());
      JSONObject event = new JSONObject();
      event.put("detail", payload);
      fireJavascriptEvent("fontScaleChanged", event);
    } catch (JSONException exception) {
      Timber.e(exception);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The font service recomputes its scale from the new configuration before the value is sent to
    // the page.
    fontService.updateFontScale(newConfig);

    updateFontScaleViaJavascript();
  }

  protected void menuPlusButtonTapped() {
    // Disabled until the add screen returns, which stops a second launch from a double tap.
    findViewById(R.id.menu_plus_button).setEnabled(false);
    startActivityForResult(new Intent(YappCoreActivity.this, AddYappActivity.class), ADD_YAPP_REQUEST_CODE);
    Timber.i("Intent to show AddYappActivity");
  }

  /**
   * Linear search over sortedYapps; returns -1 when absent, and null entries still count toward
   * the index.
   */
  private int yappPosition(String yappId) {
    int i = 0;
    for (Yapp y : sortedYapps) {
      if (y != null && y.getId().equals(yappId)) return i;
      i++;
    }
    return -1;
  }

  /**
   * Does nothing while a prompt is open or while the cover is showing; both buttons clear the
   * flag.
   */
  private void promptToUpdateYapp(final Yapp yapp) {
    if (showingUpdateDialog) {
      return;
    }

    if (viewFSM.isInState(ViewState.SHOWING_COVER)) {
      return;
    }

    showingUpdateDialog = true;
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Update Available");
    builder.setMessage(getString(R.string.update_available));
    builder.setPositiveButton("OK", (DialogInterface dialog, int whichButton) -> {
      showingUpdateDialog = false;
      // Reloads the yapp's root page without refreshing installations.
      navigateWebView(yapp, false);
    });
    builder.setNegativeButton("Cancel", (DialogInterface dialog, int whichButton) -> showingUpdateDialog = false);
    builder.show();
  }

  private void updateProgress(String yappId) {
    int position = yappPosition(yappId);
    if (!(position >= 0 && position < sortedYapps.size())) {
      return;
    }

    Yapp yapp = sortedYapps.get(position);
    // Progress is scaled to 0–100; the yapp counts as finished when it is done installing or has
    // reached 100.
    int progress = yapp.yappProgress.getCombinedProgress(100);
    boolean isFinished = (yapp.isDoneInstalling() || progress >= 100);

    // Cell updates apply only to visible cells; the prompt and snackbar logic below still runs for
    // off-screen yapps.
    View view = getVisibleGridCellViewForYapp(yappId);
    if (view != null) {
      if (yapp.isFailedToInstall() == false) {
        view.findViewById(R.id.retry_install_button).setVisibility(View.INVISIBLE);
      }

      ProgressBar progressBar = view.findViewById(R.id.yapp_progress);
      if (isFinished) {
        Timber.tag(TAG).v("Hiding progress bar for %s", yapp.getName());
        progressBar.setVisibility(View.GONE);
      } else if (yapp.isInstalling()) {
        Timber.tag(TAG).v("Setting progress for " + yapp.getName() + " to " + progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(progress);
      } else {
        Timber.tag(TAG).v("hiding progress bar for already installed yapp: " + " " + yapp.getName() + " DI: " + yapp.isDoneInstalling());
        progressBar.setVisibility(View.GONE);
      }
    }

    // Prompts only for the yapp currently loaded in the web view, and only once its new assets are
    // complete.
    if (isFinished && yapp.getId().equalsIgnoreCase(getCurrentYappId()) && yapp.hasPendingUpdate()) {
      promptToUpdateYapp(yapp);
    }

    // Snackbar text follows the number of installing yapps: 1 gives "1 app remaining to update", 3
    // gives "3 apps remaining to update", and 0 dismisses it.
    int updatesRemainingCount = calculateInstallingYappsCount();
    String text = null;
    if (updatesRemainingCount == 0) {
      if (updateProgressSnackBar != null) {
        updateProgressSnackBar.dismiss();
        updateProgressSnackBar = null;
      }
    } else {
      switch (updatesRemainingCount) {
        case 1:
          text = "1 app remaining to update";
          break;
        default:
          text = updatesRemainingCount + " apps remaining to update";
          break;
      }
    }

    if (text == null && updateProgressSnackBar != null) {
      updateProgressSnackBar.dismiss();
      updateProgressSnackBar = null;
    }

    if (text != null) {
      if (updateProgressSnackBar == null) {
        updateProgressSnackBar = Snackbar.make(yappsGrid, text, Snackbar.LENGTH_INDEFINITE);
      } else {
        updateProgressSnackBar.setText(text);
      }

      // The snackbar is shown only if not already on screen, so repeated progress events just
      // update its text.
      if (!updateProgressSnackBar.isShown()) {
        updateProgressSnackBar.show();
      }
    }
  }

  /**
   * Counts yapps in sortedYapps that report themselves as installing.
   */
  private int calculateInstallingYappsCount() {
    int count = 0;
    for (Yapp y : sortedYapps) {
      if (y.isInstalling()) ++count;
    }
    return count;
  }

  /**
   * Reads the yapp id from the web view URL: ".../yapps/42/page" gives "42", while "/blank.html"
   * has one segment and gives null.
   */
  private String getCurrentYappId() {
    if (cwv == null) return null;

    Uri uri = Uri.parse(cwv.getUrl());
    if (uri.getPathSegments() == null || uri.getPathSegments().size() < 2) return null;
    if (uri.getPathSegments().get(0).equals("yapps") == false) return null;
    return uri.getPathSegments().get(1);
  }

  /**
   * Null whenever the web view is not on a yapp page or the store has no yapp with that id.
   */
  public Yapp getCurrentYappInWebView() {
    String yappId = getCurrentYappId();
    if (yappId == null) {
      return null;
    }
    return store.getYappById(yappId);
  }

  /**
   * Returns null for yapps scrolled off screen, so callers leave those cells alone; with first
   * visible 4 and position 6, child 2 is returned.
   */
  public View getVisibleGridCellViewForYapp(String yappId) {
    int position = yappPosition(yappId);
    if (position == -1 || position >= sortedYapps.size()) return null;

    int first = yappsGrid.getFirstVisiblePosition();
    int last = yappsGrid.getLastVisiblePosition();

    if (position < first || position > last) return null;

    // Child views are indexed relative to the first visible position
    return yappsGrid.getChildAt(position - first);
  }

  /**
   * Puts the newly ready thumbnail into the yapp's visible cell.
   */
  private void updateThumb(String yappId) {
    int position = yappPosition(yappId);
    if (position == -1 || position >= sortedYapps.size()) return;

    Yapp yapp = sortedYapps.get(position);

    View view = getVisibleGridCellViewForYapp(yappId);
    if (view == null) return;

    if (yapp.isFailedToInstall() == false) {
      view.findViewById(R.id.retry_install_button).setVisibility(View.INVISIBLE);
    }

    ImageView iconView = view.findViewById(R.id.yapp_cover_image);
    // A fade-in lasting 1000 ms is used only when the cell has no bitmap yet; an existing bitmap
    // is swapped without animation.
    if (!(iconView.getDrawable() instanceof BitmapDrawable)) {
      Animation animation = new AlphaAnimation(0.0f, 1.0f);
      animation.setInterpolator(new DecelerateInterpolator());
      iconView.setImageBitmap(yapp.thumbnail);
      animation.setDuration(1000);
      iconView.startAnimation(animation);
    } else {
      iconView.setImageBitmap(yapp.thumbnail);
    }
  }

  /**
   * Shows the retry button on a visible cell; off-screen cells are left as they are.
   */
  private void updateCellToFailed(String yappId) {
    View view = getVisibleGridCellViewForYapp(yappId);
    if (view == null) return;

    Button button = view.findViewById(R.id.retry_install_button);
    button.setVisibility(View.VISIBLE);
  }

  @Subscribe
  public void handleYappAssetsManagerEvent(YappAssetsManagerEvent event) {
    String action = event.getEventName();
    String yappId = event.getYappId();
    if (action != null && yappId != null) {
      if (action.equals(YappAssetsManager.YAPP_ASSET_PROGRESS_ACTION)) {
        updateProgress(yappId);
      } else if (action.equals(YappAssetsManager.YAPP_THUMB_READY_ACTION)) {
        updateThumb(yappId);
      } else if (action.equals(YappAssetsManager.YAPP_INSTALL_FAILED_ACTION)) {
        updateCellToFailed(yappId);
      }
    }
  }

  @Override
  public ActionBarManager getActionBarManager() {
    return actionBarManager;
  }

  /**
   * Sorts a new list by subscribedAt, newest first: values t1 < t2 put t2 first. The input list is
   * left unchanged.
   */
  public void setSortedYapps(List<Yapp> yapps) {
    final Comparator<Yapp> comparator = (lhs, rhs) -> lhs.installation.getSubscribedAt().compareTo(rhs.installation.getSubscribedAt());

    this.sortedYapps = Ordering.from(comparator).reverse().sortedCopy(yapps);
  }

  /**
   * Returns the field itself, not a copy.
   */
  public List<Yapp> getSortedYapps() {
    return sortedYapps;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    int id = item.getItemId();
    if (R.id.menu_account_button == id) {
      menuAccountButtonTapped();
    } else if (R.id.menu_plus_button == id) {
      menuPlusButtonTapped();
    }
    // Handled items still return the superclass result.
    return super.onOptionsItemSelected(item);
  }

  /**
   * Does nothing on the grid. The share text uses the yapp loaded in the web view; the yappId
   * argument goes only into analytics.
   */
  public void showShareDialog(String yappId) {
    if (viewFSM.isInState(ViewState.SHOWING_GRID)) {
      return;
    }

    String title = getResources().getString(R.string.share_via);
    Yapp yapp = getCurrentYappInWebView();
    String body;
    // Picks the share text resource with or without the yapp name, and the subject with or without
    // the user's first name.
    if (yapp.getName() == null) {
      body = getResources().getString(R.string.share_body_without_name, yapp.getShareUrl());
    } else {
      body = getResources().getString(R.string.share_body_with_name, yapp.getShareUrl(), yapp.getName());
    }

    String subject;
    if (session.getFirstName() == null) {
      subject = getResources().getString(R.string.share_subject_without_name);
    } else {
      subject = getResources().getString(R.string.share_subject_with_name, session.getFirstName());
    }

    JSONObject properties = new JSONObject();
    try {
      properties.put("yapp_guid", yappId);
    } catch (JSONException e) {
      Timber.e(e);
    }
    analyticsQueue.record("Opened Yapp Share Dialog", properties);
    ShareUtils.openShareTextDialog(this, title, subject, body);
  }

  /**
   * Only "exit" has an effect, and it closes the yapp; the return value is always null.
   */
  public Object onMessage(String message) {
    if ("exit".equals(message)) {
      requestTransitionFromShowingYappToShowingGrid();
    }
    return null;
  }

  /**
   * Goes to the grid only from SHOWING_YAPP; the grid and cover states ignore this trigger.
   */
  public void requestTransitionFromShowingYappToShowingGrid() {
    viewFSM.fire(Trigger.EXIT_YAPP);
  }

  /**
   * Builds "cordova.fireWindowEvent('<name>',<json>)"; the name is placed between single quotes
   * as-is, so it should not contain one.
   */
  public void fireJavascriptEvent(String eventName, JSONObject event) {
    sendJavascript(String.format("cordova.fireWindowEvent('%s',%s)", eventName, event.toString()));
  }

  /**
   * Needs the web view to be initialized, since cwv is used directly.
   */
  @Override
  public void sendJavascript(String statement) {
    cwv.sendJavascript(statement);
  }

  /**
   * Flipper child 0 is the grid; runs on the UI thread so the state machine can call it from any
   * thread.
   */
  public void showYappHome() {
    runOnUiThread(() -> {
      getWindow().setStatusBarColor(Color.BLACK);
      this.flipper.setDisplayedChild(0);
      this.actionBarManager.renderForYappHome();
    });
  }

  /**
   * Assigned in setupGrid; child 0 is the grid and child 1 the web view.
   */
  ViewFlipper flipper;

  /**
   * Calls made before a result arrives share one future, though each call launches AuthActivity
   * again. It completes with the session whatever the result code.
   */
  public CompletableFuture<Session> startAuthActivity() {
    if (this.authActivityFuture == null) {
      this.authActivityFuture = new CompletableFuture<Session>();
    }

    startActivityForResult(new Intent(getApplicationContext(), AuthActivity.class), AUTH_REQUEST_CODE);
    return this.authActivityFuture;
  }

  /**
   * The two-argument startActivityForResult used elsewhere here delegates to this method, so
   * Cordova records every request code.
   */
  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    if (this.cordovaInterface != null) {
      this.cordovaInterface.setActivityResultRequestCode(requestCode);
    }
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Re-enables the menu buttons disabled by their tap handlers, whatever the result.
    View menuPlusButton = findViewById(R.id.menu_plus_button);
    if (menuPlusButton != null) menuPlusButton.setEnabled(true);
    View menuAccountButton = findViewById(R.id.menu_account_button);
    if (menuAccountButton != null) menuAccountButton.setEnabled(true);

    // The welcome tour can lead into the add screen, or into auth starting at log in.
    if (requestCode == WELCOME_TOUR_REQUEST_CODE) {
      if (resultCode == WelcomePagerActivity.RESULT_DOWNLOAD_EXISTING) {
        startActivityForResult(new Intent(getApplicationContext(), AddYappActivity.class), ADD_YAPP_REQUEST_CODE);
      }
      if (resultCode == WelcomePagerActivity.RESULT_CREATOR_SIGN_IN) {
        Intent authIntent = new Intent(getApplicationContext(), AuthActivity.class);
        authIntent.putExtra("startAtLogIn", true);
        startActivityForResult(authIntent, AUTH_REQUEST_CODE);
      }
      return;
    } else if (requestCode == ADD_YAPP_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        Timber.i("Returned from Add Yapp");
        handleAddYappResult();
      }
      return;
    } else if (requestCode == ACCOUNT_REQUEST_CODE) {
      if (resultCode == AccountActivity.RESULT_LOGGED_OUT) {
        Snackbar.make(yappsGrid, "Logging you out...", Snackbar.LENGTH_LONG).show();
      }
    } else if (requestCode == AUTH_REQUEST_CODE) {
      if (resultCode == RESULT_OK) {
        Timber.i("Returned from Log In");
        if (updateProgressSnackBar == null) {
          updateProgressSnackBar = Snackbar.make(yappsGrid, "Installing your apps...", Snackbar.LENGTH_INDEFINITE);
        } else {
          updateProgressSnackBar.setText("Installing your apps...");
        }
        updateProgressSnackBar.show();
      }

      // Completed on any auth result, including cancel, so callers of startAuthActivity always get
      // an answer.
      if (authActivityFuture != null) {
        authActivityFuture.complete(session);
        authActivityFuture = null;
      }

      return;
    }

    // Codes not handled above reach Cordova and bus subscribers; the web view is ensured first
    // because cordovaInterface is needed.
    super.onActivityResult(requestCode, resultCode, intent);
    ensureWebViewInitialized();
    cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    bus.post(new ActivityResultEvent(this, requestCode, resultCode, intent));
  }

  /**
   * Reloads from the store and scrolls to the top, where the most recently subscribed yapp is
   * placed.
   */
  private void handleAddYappResult() {
    setGridYapps(store.getYapps());
    yappsGrid.smoothScrollToPosition(0);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.options, menu);
    this.menu = menu;
    // The action bar manager gets the menu before rendering, so the home layout can set its items.
    actionBarManager.setMenu(menu);
    actionBarManager.renderForYappHome();
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Saves the yapp id and path from the current URL and the state name that onCreate restores
    // with valueOf.
    cordovaInterface.onSaveInstanceState(outState);
    outState.putString(REHYDRATE_YAPP_ID, getCurrentYappId());
    outState.putString(REHYDRATE_WEBVIEW_PATH, Uri.parse(cwv.getUrl()).getPath());
    outState.putString(REHYDRATE_VIEW_STATE, viewFSM.getState().name());
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Closes the cover so no dialog remains when the activity is paused.
    hideCoverDialog();

    if (cwv != null) {
      cwv.handlePause(true);
    }

    // Sends queued analytics events each time the activity pauses.
    analyticsQueue.flush();
  }

  @Override
  protected void onDestroy() {
    Timber.i("YappCoreActivity is being destroyed");
    if (cwv != null) {
      cwv.handleDestroy();
    }
    hideCoverDialog();

    // Pairs with the register call in onCreate so the bus stops calling this destroyed activity.
    bus.unregister(this);
    super.onDestroy();
  }

  @Override
  public void onEditorProfileDialogConfirmed(EditProfileDialogFragment dialog) {
    // Posted on the UI thread so subscribers handle profile events there.
    runOnUiThread(() -> {
      bus.post(new ProfileUpdatedEvent(profileStore.getDefaultProfile()));
    });
  }

  @Override
  public void onEditorProfileDialogDismissed(EditProfileDialogFragment dialog) {
    runOnUiThread(() -> {
      bus.post(new ProfileEditorCanceledEvent());
    });
  }

  /**
   * Called from the DefaultHardwareBackBtnHandler interface to perform the platform's default back
   * behavior.
   */
  @Override
  public void invokeDefaultOnBackPressed() {
    super.onBackPressed();
  }

  /**
   * Transitions: grid –SHOW_COVER→ cover –YAPP_LOADED→ yapp –EXIT_YAPP→ grid, and yapp
   * –SHOW_COVER→ cover. Firing a trigger a state neither permits nor ignores, such as YAPP_LOADED
   * on the grid, raises an error from the state machine.
   */
  public void setupStateMachine(ViewState initialState) {
    if (initialState == null) {
      initialState = ViewState.SHOWING_GRID;
    }

    viewFSM = new StateMachine<>(initialState);

    viewFSM.configure(ViewState.SHOWING_GRID)
      .onEntryFrom(Trigger.EXIT_YAPP, () -> {
        Timber.i("Entering SHOWING_GRID");
        yappHost.setCurrentYapp(null);
        navigateWebView("https://yappassets.localhost/blank.html");
        showYappHome();
      })
      .ignore(Trigger.EXIT_YAPP)
      .permit(Trigger.SHOW_COVER, ViewState.SHOWING_COVER);

    // Has the same trigger and argument types that showYappCover fires, so the entry action can
    // receive its arguments.
    TriggerWithParameters3<Yapp, Bitmap, BasicCallback, ViewState, Trigger> showCoverTriggerWithParameters =
      new TriggerWithParameters3<>(Trigger.SHOW_COVER, Yapp.class, Bitmap.class, BasicCallback.class);

    viewFSM.configure(ViewState.SHOWING_COVER)
      .onEntryFrom(showCoverTriggerWithParameters, (yapp, coverBitmap, callback) -> {
        Timber.i("Entering SHOWING_COVER");
        // If that yapp is already loaded, the cover is skipped and YAPP_LOADED fires at once.
        if (yapp.getId().equalsIgnoreCase(getCurrentYappId())) {
          Timber.i("Already showing Yapp with ID %s", yapp.getId());
          viewFSM.fire(Trigger.YAPP_LOADED);
          callback.onSuccess();
          return;
        }

        runOnUiThread(() -> {
          showCover(coverBitmap);
          callback.onSuccess();
        });
        // Uses the calling thread's looper, so SHOW_COVER must be fired on a thread that has one;
        // after SPLASH_DURATION (2000 ms) the machine moves to SHOWING_YAPP.
        new Handler().postDelayed(() -> {
          // A screen recreated during the cover leaves this one destroyed, and its machine here.
          if (isDestroyed()) return;
          viewFSM.fire(Trigger.YAPP_LOADED);
        }, SPLASH_DURATION);
      }, Yapp.class, Bitmap.class, BasicCallback.class)
      .ignore(Trigger.SHOW_COVER)
      .ignore(Trigger.EXIT_YAPP)
      .permit(Trigger.YAPP_LOADED, ViewState.SHOWING_YAPP);

    viewFSM.configure(ViewState.SHOWING_YAPP)
      .onEntry(() -> {
        Timber.i("Entering SHOWING_YAPP");
        checkNotificationPermission();
        switchToWebView();
        Yapp currentYapp = getCurrentYappInWebView();
        if (currentYapp != null && currentYapp.hasPendingUpdate()) {
          promptToUpdateYapp(currentYapp);
        }
      })
      .permit(Trigger.SHOW_COVER, ViewState.SHOWING_COVER)
      .permit(Trigger.EXIT_YAPP, ViewState.SHOWING_GRID);
  }

  @Subscribe
  public void handleBroadcastNativeEvent(YappBridgeEvent event) {
    try {
      JSONObject payload = event.getPayload();

      switch (event.getEventName()) {
        case "shareButtonClicked":
          showShareDialog(payload.getString("yappId"));
          break;
        case "logoutButtonClicked":
          Toast.makeText(this, getString(R.string.toast_logging_out), Toast.LENGTH_SHORT).show();

          // The screen leaves the yapp before logout starts.
          requestTransitionFromShowingYappToShowingGrid();
          logOutManager.logOut(this);
          break;
        case "mediaPickerFlow.start":
          Boolean isVideoEnabled = payload.getBoolean("isVideoEnabled");
          startMediaPickerFlow(event.getEventID(), isVideoEnabled);
          break;
        default:
      }
      Timber.tag(TAG).d("Got broadcast event from web with name: %s", event.getEventName());
    } catch (JSONException exception) {
      Timber.tag(TAG).e(exception, "Caught exception while parsing or accessing JSON payload");
    }
  }

  /**
   * Requests only on Android 13 and later, when not yet granted, and when no rationale is due; the
   * result is only logged.
   */
  private void checkNotificationPermission() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      return;
    }

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
      return;
    }

    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
      return;
    }

    launcher.launch(Manifest.permission.POST_NOTIFICATIONS);
  }

  /**
   * Cancel emits a failure with reason "Canceled". Media that needs processing is compressed
   * before success is emitted; anything else reports its original URI at once.
   */
  private void startMediaPickerFlow(String eventId, Boolean isVideoEnabled) {
    MediaPickerFlow pickerFlow = mediaPickerFlow;
    pickerFlow.setVideoEnabled(isVideoEnabled);
    pickerFlow.begin().thenApply(result -> {
      if (result.getCanceled()) {
        yappBridge.emitFailureResult("mediaPickerFlow.start", eventId, Collections.singletonMap("reason", "Canceled"));
        return null;
      }

      boolean requiresProcessing = result.getRequiresProcessing();
      if (requiresProcessing) {
        // Success is reported with the compressed file's URI. Compression failure completes with
        // the original URI, so success is emitted either way.
        compressVideo(result, eventId).thenAccept(processedFileUri -> {
          emitSuccessResultForMediaPickerStart(result, processedFileUri, eventId);
        });
      } else {
        emitSuccessResultForMediaPickerStart(result, eventId);
      }
      return null;
    });
  }

  /**
   * The future always completes normally, with the compressed file's URI on success or the
   * original URI on failure. Progress events are sent on the UI thread as {"progress": percent}.
   */
  private CompletableFuture<Uri> compressVideo(MediaPickerFlowResult pickerResult, String eventID) {
    CompletableFuture<Uri> result = new CompletableFuture<>();
    videoCompressor.startCompression(pickerResult.getContext(), pickerResult.getUri(), pickerResult.getProcessedFile().getAbsolutePath(), new VideoCompressor.CompressionListener() {
      @Override
      public void onProgress(float percent) {
        Timber.d("Encoding progress " + percent);
        YappCoreActivity.this.runOnUiThread(() -> {
          Map<String, Double> payload = new HashMap<String, Double>() {{
            put("progress", new Double(percent));
          }};
          yappBridge.emitProgress("mediaPickerFlow.start", eventID, payload);
        });
      }

      @Override
      public void onSuccess() {
        Timber.d("Video compression succeeded");
        YappCoreActivity.this.runOnUiThread(() -> {
          Map<String, Double> payload = new HashMap<String, Double>() {{
            // After compression ends, success or failure, progress 0.0 is sent.
            put("progress", new Double(0.0));
          }};
          yappBridge.emitProgress("mediaPickerFlow.start", eventID, payload);
        });
        Uri processedFileUri = pickerResult.getProcessedFileUri();
        result.complete(processedFileUri);
      }

      @Override
      public void onFailure(String message) {
        Timber.w("Video compression failed: " + message);
        YappCoreActivity.this.runOnUiThread(() -> {
          Map<String, Double> payload = new HashMap<String, Double>() {{
            put("progress", new Double(0.0));
          }};
          yappBridge.emitProgress("mediaPickerFlow.start", eventID, payload);
        });
        result.complete(pickerResult.getUri());
      }
    });
    return result;
  }

  private void emitSuccessResultForMediaPickerStart(MediaPickerFlowResult result, String eventId) {
    emitSuccessResultForMediaPickerStart(result, result.getUri(), eventId);
  }

  /**
   * Only IMAGE and VIDEO emit a result. A video sends its URI both as videoUrl and as imageUrl.
   */
  private void emitSuccessResultForMediaPickerStart(MediaPickerFlowResult result, Uri mediaUri, String eventId) {
    switch (result.getMediaType()) {
      case IMAGE: {
        Map<String, String> payload = new HashMap<String, String>() {{
          put("type", "image");
          put("imageUrl", mediaUri.toString());
        }};
        yappBridge.emitSuccessResult("mediaPickerFlow.start", eventId, payload);
        break;
      }
      case VIDEO: {
        Map<String, String> payload = new HashMap<String, String>() {{
          put("type", "video");
          put("videoUrl", mediaUri.toString());
          put("imageUrl", mediaUri.toString());
        }};
        yappBridge.emitSuccessResult("mediaPickerFlow.start", eventId, payload);
        break;
      }
    }
  }

  /**
   * Skipped once the first-run flag is false or when the store already holds yapps; the tour's
   * result is handled under WELCOME_TOUR_REQUEST_CODE.
   */
  private void startWelcomeScreensOnFirstRun() {
    if (sharedPreferences.getBoolean(FIRST_RUN, true) == false) {
      return;
    }

    if (store.getYappsCount() > 0) {
      return;
    }

    Intent welcomeIntent = new Intent(this, WelcomePagerActivity.class);
    welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivityForResult(welcomeIntent, WELCOME_TOUR_REQUEST_CODE);
  }

  /**
   * The first call builds the component from the application's component and caches it; the
   * application must be a YappCoreApplication for the cast to succeed.
   */
  public YappCoreActivityComponent getActivityComponent() {
    if (activityComponent == null) {
      YappCoreApplication application = (YappCoreApplication) getApplication();

      activityComponent = DaggerYappCoreActivityComponent.builder()
        .applicationComponent(application.getAppComponent())
        .yappCoreActivityModule(new YappCoreActivityModule(this))
        .build();
    }

    return activityComponent;
  }

  /**
   * Empty by default; subclasses can run setup that needs cwv and cordovaInterface.
   */
  protected void afterWebViewInitialized() {

  }

  /**
   * Constant names are saved in the instance state and read back with valueOf, so renaming one
   * breaks restoring a saved bundle.
   */
  public enum ViewState {
    SHOWING_GRID,
    SHOWING_COVER,
    SHOWING_YAPP
  }

  /**
   * Triggers fired on viewFSM; SHOW_COVER also carries a yapp, a bitmap and a callback.
   */
  private static enum Trigger {
    SHOW_COVER,
    YAPP_LOADED,
    EXIT_YAPP
  }
}
