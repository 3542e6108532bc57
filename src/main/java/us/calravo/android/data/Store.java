/*
 * Keeps the app's in-memory lists of yapps and installations, fills the yapp list once from the
 * local database, then syncs changes from the server through operation objects and reports results
 * to listeners on the UI thread. The yapp list is created by the first yapps(listener) call. Until
 * that database load completes, getInstallationsDelta does nothing and getYappsCount queries the
 * database instead. Each operation is handed this Store as its first argument, and the
 * ModelRepository methods here add and remove models from its lists. Installs by token are counted
 * in an Espresso idling resource, and a blocked private yapp's token stays in shared preferences
 * until a later successful install of that same token clears it.
 */
package us.calravo.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.test.espresso.idling.CountingIdlingResource;

import bolts.Continuation;
import bolts.Task;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.api.PrivateAppInstallFailed;
import us.calravo.android.api.YappApiClient;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.data.storeOperations.DeleteInstallationOperation;
import us.calravo.android.data.storeOperations.FetchInstallationsDeltaOperation;
import us.calravo.android.data.storeOperations.InstallYappViaTokenOperation;
import us.calravo.android.data.storeOperations.LoadYappsFromDatabaseOperation;
import us.calravo.android.data.storeOperations.RemoveYappOperation;
import us.calravo.android.models.Installation;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.OperationService;

@Singleton
public class Store implements ModelRepository {
    /**
     * Shared preferences key holding the token of the last private yapp whose install was blocked.
     */
    public static final String LAST_PRIVATE_APP_CODE_PREFERENCES_KEY = "LAST_PRIVATE_APP_CODE_PREFERENCES_KEY";
    /**
     * Created lazily by getInstallations and separate from the yapp list; it holds only models
     * added through addInstallationModel.
     */
    private CopyOnWriteArrayList<Installation> installations;
    /**
     * Set on the UI thread once the database load finishes, whether or not it succeeded; it gates
     * delta fetches and decides where getYappsCount counts.
     */
    private boolean loadFromDBComplete = false;
    /**
     * Null until the first yapps(listener) call. Iterating a CopyOnWriteArrayList works on a
     * snapshot, so loops here do not throw while entries are added or removed.
     */
    private CopyOnWriteArrayList<Yapp> yapps;
    private Context applicationContext;
    private DatabaseHelper db;
    private YappApiClient mYappApiClient;
    private YappAssetsManager yappAssetsManager;
    private SharedPreferences sharedPreferences;
    private OperationService operationService;

    /**
     * One instance, shared by yapps(listener) and onYappsLoaded.
     */
    private LoadYappsFromDatabaseOperation loadYappsFromDatabaseOperation;

    // This is an idling resource for Espresso tests
    public CountingIdlingResource idlingResource;

    @Inject
    public Store(@ForApplication Context applicationContext,
                 YappApiClient mYappApiClient,
                 DatabaseHelper db,
                 YappAssetsManager yappAssetsManager,
                 SharedPreferences sharedPreferences,
                 OperationService operationService) {
        this.applicationContext = applicationContext;
        this.mYappApiClient = mYappApiClient;
        this.db = db;
        this.yappAssetsManager = yappAssetsManager;
        this.sharedPreferences = sharedPreferences;
        this.operationService = operationService;

        // Built after the fields are assigned, because the getters it calls return those fields.
        loadYappsFromDatabaseOperation = new LoadYappsFromDatabaseOperation(
                this,
                getYappApiClient(),
                getDb(),
                getYappAssetsManager()
        );

        // The second argument turns on debug counting, which logs each increment and decrement.
        idlingResource = new CountingIdlingResource("Store", true);
    }

    /**
     * Returns the list at once, and it is empty on the first call. The database load fills it
     * asynchronously; the listener is then told with success and blocking both true, and a server
     * delta fetch follows. Later calls return the same list and neither reload nor notify the
     * listener passed with them.
     */
    public List<Yapp> yapps(final YappListChangedListener listener) {
        if (yapps == null) {
            yapps = new CopyOnWriteArrayList<>();

            loadYappsFromDatabaseOperation.executeAsync().continueWith((Continuation<Integer, Void>) task -> {
                // Must be set before getInstallationsDelta runs, because that method returns
                // immediately while this flag is false.
                loadFromDBComplete = true;
                listener.onYappListChanged(yapps, true, true);

                // After we load them, download any updates.
                getInstallationsDelta(listener);
                return null;
            }, Task.UI_THREAD_EXECUTOR);
        }
        return yapps;
    }

    /**
     * Lets callers wait for the database load by using the task held by the shared load operation.
     */
    public Task<Integer> onYappsLoaded() {
        return loadYappsFromDatabaseOperation.getTask();
    }

    public YappApiClient getYappApiClient() {
        return mYappApiClient;
    }

    public YappAssetsManager getYappAssetsManager() {
        return yappAssetsManager;
    }

    public DatabaseHelper getDb() {
        return db;
    }

    /**
     * Before the load completes, the in-memory list may still be empty, so the count comes from
     * the rows of the database query instead.
     */
    public int getYappsCount() {
        if (loadFromDBComplete) {
            return yapps.size();
        } else {
            return db.fetchYappsAndInstallations().getCount();
        }
    }

    /**
     * Fetch installations delta (ie: Installations that have changed) from the server,
     * and fire YappListChangedListener.onYappListChanged() when this is complete.
     */
    public void getInstallationsDelta(final YappListChangedListener listener) {
        if (!loadFromDBComplete) {
            // Can't do anything until we know what is in the database.
            return;
        }

        final Store store = this;

        new FetchInstallationsDeltaOperation(
                this,
                getYappApiClient(),
                getDb(),
                getYappAssetsManager(),
                operationService
        ).executeAsync().continueWith((Continuation<Boolean, Void>) task -> {
            // Cancelled and faulted fetches both report success false with the current list, so
            // the listener gets exactly one callback; faults are only logged at debug level.
            if (task.isCancelled()) {
                listener.onYappListChanged(store.getYapps(), false, false);
                return null;
            }
            if (task.isFaulted()) {
                Exception e = task.getError();
                Timber.d(e);

                listener.onYappListChanged(store.getYapps(), false, false);
                return null;
            }

            // The operation's Boolean becomes the success flag; isBlocking is false for every
            // server refresh.
            Boolean result = task.getResult();
            listener.onYappListChanged(store.getYapps(), result, false);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Start the process of installing a new Yapp (by installation token)
     */
    public void addYappWithYappToken(String yappToken, final AddYappListener listener) {

        // Incremented before the install starts and decremented in the final continuation, so
        // Espresso waits for the whole install and its listener callback, whatever the outcome.
        idlingResource.increment();

        new InstallYappViaTokenOperation(
                this,
                getYappApiClient(),
                getDb(),
                getYappAssetsManager(),
                operationService
        ).executeAsync(yappToken).continueWith((Continuation<Yapp, Void>) task -> {

            // Known errors map to their own callbacks: an install failure passes its title and
            // message, a private app stores the token and reports blocked, and an existing install
            // shows a toast and calls onAlreadyInstalled. Every other error, including JSON
            // errors, which are also logged, goes to onError.
            if (task.isFaulted()) {
                Exception error = task.getError();

                if (error instanceof YappApiClient.YappInstallFailed) {
                    YappApiClient.YappInstallFailed yappInstallFailed = (YappApiClient.YappInstallFailed) error;
                    listener.onYappInstallFailed(yappInstallFailed.getErrorTitle(), yappInstallFailed.getErrorMessage());
                    return null;
                } else if (error instanceof PrivateAppInstallFailed) {
                    // Yapp is private, store install token for later installation
                    storeYappToken(yappToken);
                    listener.onYappInstallBlocked((PrivateAppInstallFailed) error);
                    return null;
                } else if (error instanceof YappAlreadyInstalledError) {
                    Toast.makeText(applicationContext, applicationContext.getString(R.string.app_already_installed), Toast.LENGTH_LONG).show();
                    listener.onAlreadyInstalled();
                    return null;
                } else if (error instanceof JSONException) {
                    Timber.e(error);
                }
                listener.onError(error);
                return null;
            }

            Yapp result = task.getResult();

            // A result of null without a fault is still reported as onError, with null as the
            // error.
            if(result == null ) {
                listener.onError(null);
                return null;
            }

            // clean up from previously stored yapp
            clearStoredYappToken(yappToken);

            // Passes the yapps field itself, not a copy.
            listener.onYappAdded(result, yapps);

            return null;
        }, Task.UI_THREAD_EXECUTOR).continueWith((Continuation<Void, Void>) task -> {
            idlingResource.decrement();
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Starts one removal per cached yapp; the removals run concurrently and the listener, if
     * non-null, is notified after each one, so with three yapps it fires three times.
     */
    void removeAllYappsFromCache(YappListChangedListener listener) {

        for (final Yapp yapp : yapps) {

            new RemoveYappOperation(
                    this,
                    getYappApiClient(),
                    getDb(),
                    getYappAssetsManager()
            ).executeAsync(yapp.getId())
                    .continueWith(task -> {
                        // The task's outcome is not inspected, so success is reported as true for
                        // every removal.
                        if (listener != null) {
                            listener.onYappListChanged(getYapps(), true, false);
                        }
                        return null;
                    }, Task.UI_THREAD_EXECUTOR);
        }

    }

    /***
     * Interface for listening to when the result of a new app being added completes
     */
    public interface AddYappListener {
        void onError(Exception error);
        void onYappInstallFailed(String errorTitle, String errorMessage);
        void onAlreadyInstalled(); // an App is already installed
        void onYappInstallBlocked(PrivateAppInstallFailed error);
        void onYappAdded(Yapp yapp, List<Yapp> allYapps);
    }

    @Override
    public void addYappModel(Yapp yapp) {
        // Needs the yapp list to exist, which happens only after yapps(listener) has been called.
        yapps.add(yapp);
    }

    @Override
    public void removeYappById(String yappId) {
        // If no yapp has the id, the lookup returns null and remove(null) leaves the list
        // unchanged.
        Yapp yapp = getYappById(yappId);
        getYapps().remove(yapp);
    }

    @Override
    public void addInstallationModel(Installation installation) {
        getInstallations().add(installation);
    }

    /**
     * Creates the list on first use, so adding and looking up installations never see null.
     */
    private List<Installation> getInstallations() {
        if (installations == null) {
            installations = new CopyOnWriteArrayList<>();
        }
        return installations;
    }

    @Override
    public void removeInstallationById(String installationId) {
        Installation installation = getInstallationById(installationId);
        getInstallations().remove(installation);
    }

    /**
     * Interface for listening for data changes in the yapp list
     */
    public interface YappListChangedListener {
        /**
         * isBlocking is true only for the callback that follows the initial database load; every
         * other caller in this class passes false.
         */
        void onYappListChanged(List<Yapp> yapps, boolean success, boolean isBlocking);
    }

    /**
     * Unlike the other calls, the listener fires only when the deletion succeeds; a fault or
     * cancellation passes through in the returned task for the caller to handle.
     */
    public Task<Void> uninstallYapp(Yapp yapp, final YappListChangedListener listener) {
        return new DeleteInstallationOperation(
                this,
                getYappApiClient(),
                getDb(),
                getYappAssetsManager()
        ).executeAsync(yapp.getId()).onSuccess(task -> {
            listener.onYappListChanged(getYapps(), true, false);
            return null;
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Scans the list in order and returns the first yapp with an equal token; it returns null when
     * the list does not exist yet or nothing matches.
     */
    public Yapp getYappWithToken(String token) {
        if (yapps == null) {
            return null;
        }

        for (int i = 0; i < yapps.size(); i++) {
            Yapp curYapp = yapps.get(i);
            if (curYapp.getYappToken().equals(token)) {
                return curYapp;
            }
        }
        return null;
    }

    @Override
    public Yapp getYappById(String yappId) {
        if (yapps == null) {
            return null;
        }

        for (Yapp yapp : yapps) {
            if (yapp.getId().equals(yappId)) {
                return yapp;
            }
        }

        return null;
    }

    @Override
    public Installation getInstallationById(String installationId) {
        // Goes through getInstallations, so an empty list yields null rather than an exception.
        for (Installation installation : getInstallations()) {
            if (installation.getId().equals(installationId)) {
                return installation;
            }
        }

        return null;
    }

    public void refresh(YappListChangedListener listener) {
        // The same call as getInstallationsDelta, so it is ignored until the database load has
        // finished.
        getInstallationsDelta(listener);
    }

    public void getPushNotification(String yappToken, GetPushNotificationListener listener) {
        // Uses the shared thread pool, so this request can run alongside other AsyncTasks instead
        // of queuing behind them.
        new GetPushNotificationTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, yappToken);
    }

    /**
     * See if Push Notification exists for a notification token.
     */
    private class GetPushNotificationTask extends AsyncTask<String, Void, JSONObject> {

        private final GetPushNotificationListener listener;
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
         * the main thread.
         */
        private Exception e;

        GetPushNotificationTask(GetPushNotificationListener listener) {
            this.listener = listener;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            String yappToken = params[0];
            try {
                return mYappApiClient.getPushNotification(yappToken);
            } catch (YappApiClient.NoPushNotificationFoundException | IOException | JSONException e) {
                this.e = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject notification) {

            // A not-found exception and a null result both call onPushNotificationNotFound. IO and
            // JSON errors are only logged, and the listener gets no callback for them.
            if (this.e != null) {
                if (e instanceof YappApiClient.NoPushNotificationFoundException) {
                    listener.onPushNotificationNotFound();
                } else {
                    Timber.i(e);
                }
                return;
            }

            if (notification == null) {
                listener.onPushNotificationNotFound();
                return;
            }

            listener.onResult(notification);
        }
    }

    /**
     * Interface for listening to the request to get a push notification
     */
    public interface GetPushNotificationListener {
        void onPushNotificationNotFound();
        void onResult(JSONObject notification);
    }

    @Override
    public CopyOnWriteArrayList<Yapp> getYapps() {
        // Returns the field itself, which is null until yapps(listener) has run.
        return yapps;
    }

    /**
     * Removes the stored token only when it equals the one just installed, so a different pending
     * private token is kept.
     */
    private void clearStoredYappToken(String yappToken) {
        String storedToken = sharedPreferences.getString(LAST_PRIVATE_APP_CODE_PREFERENCES_KEY, null);
        if(storedToken != null && storedToken.equals(yappToken)) {
            sharedPreferences.edit().remove(LAST_PRIVATE_APP_CODE_PREFERENCES_KEY).apply();
        }
    }

    public void storeYappToken(String yappToken) {
        // Overwrites any earlier token, so only one pending private token is ever kept.
        storeInPreferences(yappToken);
    }

    private void storeInPreferences(String yappToken) {
        sharedPreferences.edit().putString(LAST_PRIVATE_APP_CODE_PREFERENCES_KEY, yappToken).apply();
    }

}
