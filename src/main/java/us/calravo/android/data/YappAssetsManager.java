/*
 * Downloads, caches and reference-counts the assets a Yapp needs: its blueprint and localization
 * JSON, its thumbnail and splash bitmaps, and its stylesheets. Install requests are enqueued to
 * YappInstallService, which calls back into installAssetsForYappFromIntent. That method starts
 * five Bolts task chains. Each chain reads the matching cache or, on a miss, issues a Volley
 * request whose callback stores the response and completes a TaskCompletionSource. A SQLite assets
 * table holds one row per URL and Yapp pair, so a cached file is purged only when no Yapp still
 * references its URL. Progress, thumbnail-ready and failure events are posted to the bus from the
 * UI thread.
 */
package us.calravo.android.data;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.hwangjr.rxbus.Bus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.cache.AssetFileCache;
import us.calravo.android.cache.SplashCache;
import us.calravo.android.cache.ThumbnailCache;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.data.db.DatabaseHelper;
import us.calravo.android.models.Yapp;
import us.calravo.android.services.bus.YappAssetsManagerEvent;

/**
 * A single shared instance holds the caches, the request queue and the database helper. These are
 * used from Volley callbacks, from Bolts background tasks and from INSTALL_EXECUTOR.
 */
@Singleton
public class YappAssetsManager {
    /**
     * Called by markAssetAsReleased with the URL once no assets row references it. releaseAsset
     * supplies one that deletes the matching AssetFileCache entry.
     */
    public interface PurgeCallback {
        void purge(String remoteUrl);
    }

    /**
     * Runs the cache-lookup step of each fetch chain. With a core size of zero no thread is kept
     * while idle, and idle threads exit after 10 seconds. The queue is unbounded, so submissions
     * are never rejected.
     */
    static final Executor INSTALL_EXECUTOR =
            new ThreadPoolExecutor(0, 6, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * Action strings carried by YappAssetsManagerEvent, together with the Yapp id, so subscribers
     * can tell progress, thumbnail-ready and failure notices apart.
     */
    public static String YAPP_ASSET_PROGRESS_ACTION = "YAPP_ASSET_PROGRESS_ACTION";
    public static String YAPP_THUMB_READY_ACTION = "YAPP_THUMB_READY_ACTION";
    public static String YAPP_INSTALL_FAILED_ACTION = "YAPP_INSTALL_FAILED_ACTION";

    /**
     * Volley Request Method
     */
    public static int GET = Request.Method.GET;

    /**
     * Application-scoped context, used to build the YappInstallService intent and to install the
     * security provider.
     */
    Context applicationContext;

    /**
     * Backs the assets table of remote URL and Yapp id pairs that drives reference counting of
     * cached files.
     */
    DatabaseHelper db;

    AssetFileCache assetFileCache;

    ThumbnailCache thumbnailCache;

    SplashCache splashCache;

    /**
     * Volley queue for every network fetch. Volley calls the response listeners of requests added
     * here on the main thread by default.
     */
    RequestQueue requestQueue;

    /**
     * Receives the three kinds of event; every post goes through the UI thread executor.
     */
    private final Bus bus;

    @Inject
    public YappAssetsManager(@ForApplication Context applicationContext, DatabaseHelper db, AssetFileCache assetFileCache, ThumbnailCache thumbnailCache, SplashCache splashCache, RequestQueue requestQueue, Bus bus) {
        this.applicationContext = applicationContext;
        this.db = db;
        this.assetFileCache = assetFileCache;
        this.thumbnailCache = thumbnailCache;
        this.splashCache = splashCache;
        this.requestQueue = requestQueue;
        this.bus = bus;
    }

    /**
     * Records that yapp uses remoteUrl. With INSERT OR IGNORE, SQLite skips the row instead of
     * raising when it would break a constraint, so storing an asset again does not fail. In this
     * class it is called only after the asset has been written to the cache.
     */
    public void markAssetAsRetained(final String remoteUrl, final Yapp yapp) {
        db.getWritableDatabase().execSQL("INSERT OR IGNORE INTO assets (remote_url, yapp_id) VALUES(?, ?)", new String[]{remoteUrl, yapp.getId()});
    }

    /**
     * Drops this Yapp's reference to remoteUrl, then counts the references left across all Yapps,
     * and calls callback.purge only when that count is zero. Example: Yapps X and Y both use
     * a.css; releasing it for X leaves a count of 1 and keeps the file, and releasing it for Y
     * then gives 0 and purges it. The delete must run before the count, or the Yapp's own row
     * would keep the count above zero.
     */
    public void markAssetAsReleased(String remoteUrl, Yapp yapp, PurgeCallback callback) {
        db.getWritableDatabase().execSQL("DELETE FROM assets WHERE remote_url = ? AND yapp_id = ?", new String[]{remoteUrl, yapp.getId()});

        Cursor countResult = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM ASSETS WHERE remote_url = ?",
                new String[]{remoteUrl});

        // remoteUrl no longer persisted to another Yapp, purge from filesystem cache
        if (countResult.moveToNext()) {
            long count = countResult.getLong(0);
            if (count == 0) {
                callback.purge(remoteUrl);
            }
        }

        countResult.close();
    }

    /**
     * Releases every remote URL of a removed Yapp, so files shared with other Yapps stay cached.
     * Thumbnail and splash images are not in the assets table, and they are removed from their
     * caches outright, with no reference count.
     */
    public void pruneAssetsForRemovedYapp(Yapp yapp) {
        for (String remoteUrl : yapp.getRemoteUrls()) {
            releaseAsset(remoteUrl, yapp);
        }

        String thumbKey = ThumbnailCache.keyForUrl(yapp.getThumbImageUrl());
        thumbnailCache.remove(thumbKey);

        String splashKey = SplashCache.keyForUrl(yapp.getSplashImageUrl());
        splashCache.remove(splashKey);
    }

    /**
     * Reference-counted release whose purge step deletes the cached file for remoteUrl from
     * AssetFileCache.
     */
    public void releaseAsset(String remoteUrl, final Yapp yapp) {
        markAssetAsReleased(remoteUrl, yapp, new PurgeCallback() {
            @Override
            public void purge(String remoteUrl) {
                String key = AssetFileCache.keyForUrl(remoteUrl);
                assetFileCache.remove(key);
            }
        });
    }

    /**
     * Reconciles cached assets with a Yapp whose definition changed, then enqueues a reinstall.
     * The two image URLs are read before markNeedsInstalling and compared with the values after
     * it. A changed URL removes the old cached image, and for the thumbnail it also clears the
     * bitmap held on the Yapp.
     */
    public void syncAssetsForUpdatedYapp(Yapp yapp)
            throws Exception {
        String thumbImageUrl = yapp.getThumbImageUrl();
        String splashImageUrl = yapp.getSplashImageUrl();

        yapp.markNeedsInstalling();

        if (!splashImageUrl.equals(yapp.getSplashImageUrl())) {
            String key = SplashCache.keyForUrl(splashImageUrl);
            splashCache.remove(key);
        }

        if (!thumbImageUrl.equals(yapp.getThumbImageUrl())) {
            yapp.thumbnail = null;
            String key = ThumbnailCache.keyForUrl(thumbImageUrl);
            thumbnailCache.remove(key);
        }

        List<String> remoteUrls = yapp.getRemoteUrls();
        // The database list is a new ArrayList, so removeAll can edit it in place and leave only
        // the URLs the Yapp no longer lists. Example: stored [a, b, c] and current [b, c, d] leave
        // [a], which is released; d is fetched later by the enqueued install.
        List<String> urlsInDatabase = remoteAssetUrlsFromDatabaseForYappId(yapp.getId());

        // Calculate the remoteUrls which no longer exist
        urlsInDatabase.removeAll(remoteUrls);

        for (String remoteUrl : urlsInDatabase) {
            releaseAsset(remoteUrl, yapp);
        }

        // Only enqueues work. The download happens later in YappInstallService, which installs the
        // Yapp only if it still needs installing.
        installAssetsForYapp(yapp);
    }

    /**
     * Each post is queued onto the UI thread through the Bolts UI executor, so the bus post is
     * made from the main thread whatever thread finished the fetch.
     */
    private void postProgressEvent(Yapp yapp) {
        Task.UI_THREAD_EXECUTOR.execute(() ->
                bus.post(new YappAssetsManagerEvent(YAPP_ASSET_PROGRESS_ACTION, yapp.getId()))
        );
    }

    private void postThumbReadyEvent(Yapp yapp) {
        Task.UI_THREAD_EXECUTOR.execute(() ->
                bus.post(new YappAssetsManagerEvent(YAPP_THUMB_READY_ACTION, yapp.getId()))
        );
    }

    private void postInstallFailedEvent(Yapp yapp) {
        Task.UI_THREAD_EXECUTOR.execute(() ->
                bus.post(new YappAssetsManagerEvent(YAPP_INSTALL_FAILED_ACTION, yapp.getId()))
        );
    }

    /**
     * Both overloads enqueue a YappInstallService job keyed by id. The Yapp object itself is not
     * passed, so the service looks it up again from the store.
     */
    public void installAssetsForYapp(Yapp yapp) {
        installAssetsForYapp(yapp.getId());
    }

    public void installAssetsForYapp(String yappId) {
        Intent workIntent = new Intent(applicationContext, YappInstallService.class);
        workIntent.putExtra("yappId", yappId);
        YappInstallService.enqueueWork(applicationContext, workIntent);
    }

    /**
     * Used by YappInstallService. It clears any earlier failure mark and sets the installing flag
     * before the fetches start, so the Yapp's state shows a running install while they run.
     */
    public CompletableFuture<Yapp> installAssetsForYappFromIntent(Yapp yapp) {
        yapp.markNotFailed();
        yapp.markInstalling();

        return installYappWithTasks(yapp);
    }

    /**
     * Resolves one stylesheet to its local cache path. The first callable does nothing except
     * start the chain in the background. The next step runs on INSTALL_EXECUTOR and either
     * completes a TaskCompletionSource from the cache or leaves it pending for requestCssAsset.
     * The last step runs only on success and returns the cache path, not the CSS text.
     */
    private Task<String> fetchStylesheet(final Yapp yapp, final String url) {
        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<String>>() {
            public Task<String> then(Task<Void> ignored)
                    throws Exception {
                final Task.TaskCompletionSource task = Task.create();
                final String cacheKey = AssetFileCache.keyForUrl(url);

                String result = null;

                // A cache read error leaves result null, so the code falls through to a network
                // fetch instead of failing the install.
                if (assetFileCache.contains(cacheKey)) {
                    try {
                        result = assetFileCache.get(cacheKey);
                        task.setResult(result);
                    } catch (IOException cacheReadError) {

                    }
                }

                if (result == null) {
                    requestCssAsset(yapp, url, task);
                }

                // Returning the pending task makes the chain wait until the cache hit or the
                // Volley callback sets a result or an error.
                return task.getTask();
            }
        }, INSTALL_EXECUTOR).onSuccess(new Continuation<String, String>() {
            // Skipped when the lookup or download faulted, so the error passes on to
            // fetchAllStylesheets. Reading the path here depends on requestCssAsset storing the
            // file before it sets the result.
            public String then(Task<String> ignored)
                    throws Exception {
                String cacheKey = AssetFileCache.keyForUrl(url);

                return assetFileCache.getPath(cacheKey);
            }
        });
    }

    /**
     * Starts one fetchStylesheet per stylesheet URL and waits for all of them. whenAll faults if
     * any single stylesheet fails, so progress is reported only when every stylesheet succeeded.
     * With no stylesheet URLs, whenAll completes at once and stylesheets are still marked as
     * loaded.
     */
    private Task<Void> fetchAllStylesheets(final Yapp yapp) {
        final ArrayList<String> localUrls = new ArrayList<>();
        final ArrayList<Task<String>> stylesheetTasks = new ArrayList<>();

        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {

                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<Void>>() {
            public Task<Void> then(Task<Void> ignored)
                    throws Exception {
                for (String url : yapp.getRemoteStylesheetUrls()) {
                    stylesheetTasks.add(fetchStylesheet(yapp, url));
                }

                return Task.whenAll(stylesheetTasks);
            }
        }).onSuccess(new Continuation<Void, Void>() {
            public Void then(Task<Void> ignored)
                    throws Exception {
                // Collects the cache paths in URL order. getResult returns a value for each task
                // here because onSuccess runs only after every task succeeded.
                for (Task<String> task : stylesheetTasks) {
                    localUrls.add(task.getResult());
                }

                yapp.yappProgress.stylesheetsFinishedLoading();
                postProgressEvent(yapp);

                return null;
            }
        });
    }

    /**
     * Downloads one stylesheet. The listener runs on the main thread, so validation and the disk
     * write are moved to a background task. Invalid CSS fails the task without caching the file or
     * recording a reference.
     */
    private void requestCssAsset(final Yapp yapp, final String remoteUrl, final Task<String>.TaskCompletionSource task) {
        final String key = AssetFileCache.keyForUrl(remoteUrl);

        StringRequest request = new StringRequest(GET, remoteUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Task.callInBackground(new Callable<Void>() {
                            public Void call()
                                    throws Exception {
                                if (!AssetValidator.validateCSS(response)) {
                                    task.setError(new Exception("Received Invalid CSS"));
                                    return null;
                                }

                                // The file is stored before the reference row is added and before
                                // the result is set, because fetchStylesheet's next step reads the
                                // cached path as soon as the result arrives.
                                try {
                                    assetFileCache.store(response, key);

                                    markAssetAsRetained(remoteUrl, yapp);

                                    task.setResult(response);
                                } catch (IOException e) {
                                    task.setError(e);
                                }

                                return null;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        task.setError(error);
                    }
                });

        // Keeps Volley from writing the response to its own disk cache; the copy kept is the one
        // in AssetFileCache.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Loads the blueprint JSON from the cache when its key exists, otherwise through
     * requestBlueprint, and stores the "blueprints" object on the Yapp. If getJson throws, the
     * exception faults this step and the install, with no network fallback.
     */
    private Task<Void> fetchBlueprint(final Yapp yapp) {
        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<JSONObject>>() {
            public Task<JSONObject> then(Task<Void> ignored)
                    throws Exception {
                final Task.TaskCompletionSource task = Task.create();
                final String cacheKey = AssetFileCache.keyForUrl(yapp.getBlueprintUrl());

                if (assetFileCache.contains(cacheKey)) {
                    task.setResult(assetFileCache.getJson(cacheKey));
                } else {
                    requestBlueprint(yapp, task);
                }

                return task.getTask();
            }
        }, INSTALL_EXECUTOR).onSuccess(new Continuation<JSONObject, Void>() {
            public Void then(Task<JSONObject> task)
                    throws Exception {
                JSONObject result = task.getResult();
                // getJSONObject throws JSONException when the key is missing, which faults the
                // task and so fails the whole install.
                yapp.blueprints = result.getJSONObject("blueprints");
                yapp.yappProgress.blueprintFinishedLoading();
                postProgressEvent(yapp);
                return null;
            }
        });
    }

    /**
     * A JsonObjectRequest with a null body issues a GET. The response is stored under the
     * blueprint URL's key, and the reference row is added before the result is set, as in
     * requestCssAsset. Any network or HTTP error goes straight to the task.
     */
    private void requestBlueprint(final Yapp yapp, final Task<JSONObject>.TaskCompletionSource task) {
        final String remoteUrl = yapp.getBlueprintUrl();
        JsonObjectRequest request = new JsonObjectRequest(remoteUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        final String key = AssetFileCache.keyForUrl(remoteUrl);

                        Task.callInBackground(new Callable<Void>() {
                            public Void call()
                                    throws Exception {
                                try {
                                    assetFileCache.store(response, key);

                                    markAssetAsRetained(yapp.getBlueprintUrl(), yapp);

                                    task.setResult(response);
                                } catch (IOException e) {
                                    task.setError(e);
                                }

                                return null;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        task.setError(error);
                    }
                });

        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Same flow as requestBlueprint, but for the localization URL; the whole JSON response becomes
     * the result.
     */
    private void requestLocalization(final Yapp yapp, final Task<JSONObject>.TaskCompletionSource task) {
        final String remoteUrl = yapp.getLocalizationUrl();
        JsonObjectRequest request = new JsonObjectRequest(remoteUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        final String key = AssetFileCache.keyForUrl(remoteUrl);

                        Task.callInBackground(new Callable<Void>() {
                            public Void call()
                                    throws Exception {
                                try {
                                    assetFileCache.store(response, key);

                                    markAssetAsRetained(yapp.getLocalizationUrl(), yapp);

                                    task.setResult(response);
                                } catch (IOException e) {
                                    task.setError(e);
                                }

                                return null;
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        task.setError(error);
                    }
                });

        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Fetches the thumbnail bitmap. A maximum width and height of 0 leave Volley's decode
     * unscaled. RGB_565 uses 2 bytes per pixel, so a 200 by 200 image takes 80,000 bytes instead
     * of 160,000 with ARGB_8888. No assets table row is written for it.
     */
    private void requestThumbnail(final Yapp yapp, final Task<Bitmap>.TaskCompletionSource task) {
        final String url = yapp.getThumbImageUrl();
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        final String key = ThumbnailCache.keyForUrl(url);

                        Task.callInBackground(new Callable<Void>() {
                            public Void call()
                                    throws Exception {
                                try {
                                    thumbnailCache.store(response, key);

                                    task.setResult(response);
                                } catch (Exception e) {
                                    task.setError(e);
                                }

                                return null;
                            }
                        });
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                task.setError(error);
            }
        });

        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Splash counterpart of requestThumbnail, with the same decode settings. The bitmap is stored
     * in SplashCache and no assets table row is written.
     */
    private void requestSplash(final Yapp yapp, final Task<Bitmap>.TaskCompletionSource task) {
        final String url = yapp.getSplashImageUrl();
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(final Bitmap response) {
                        Task.callInBackground(new Callable<Void>() {
                            @Override
                            public Void call()
                                    throws Exception {
                                String cacheKey = SplashCache.keyForUrl(url);
                                try {
                                    splashCache.store(response, cacheKey);

                                    task.setResult(response);
                                } catch (Exception e) {
                                    task.setError(e);
                                }

                                return null;
                            }
                        });
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                task.setError(error);
            }
        });

        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Loads the localization JSON the same way fetchBlueprint loads the blueprint, and keeps the
     * whole object on the Yapp.
     */
    private Task<Void> fetchLocalization(final Yapp yapp) {
        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<JSONObject>>() {
            public Task<JSONObject> then(Task<Void> ignored)
                    throws Exception {
                final Task.TaskCompletionSource task = Task.create();
                final String cacheKey = AssetFileCache.keyForUrl(yapp.getLocalizationUrl());

                if (assetFileCache.contains(cacheKey)) {
                    task.setResult(assetFileCache.getJson(cacheKey));
                } else {
                    requestLocalization(yapp, task);
                }

                return task.getTask();
            }
        }, INSTALL_EXECUTOR).onSuccess(new Continuation<JSONObject, Void>() {
            public Void then(Task<JSONObject> task)
                    throws Exception {
                yapp.localizations = task.getResult();
                yapp.yappProgress.localizationFinishedLoading();
                postProgressEvent(yapp);
                return null;
            }
        });
    }

    /**
     * Loads the splash bitmap with no contains check: a null bitmap or a read error from the cache
     * both lead to a download. On success it only marks progress; the bitmap is not kept on the
     * Yapp and no event is posted.
     */
    private Task<Void> fetchSplash(final Yapp yapp) {
        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<Bitmap>>() {
            public Task<Bitmap> then(Task<Void> ignored)
                    throws Exception {
                final Task.TaskCompletionSource task = Task.create();
                final String cacheKey = SplashCache.keyForUrl(yapp.getSplashImageUrl());

                Bitmap result = null;
                try {
                    result = splashCache.getBitmap(cacheKey);

                    if (result != null) {
                        task.setResult(result);
                    }
                } catch (IOException cacheReadError) {

                }

                if (result == null) {
                    requestSplash(yapp, task);
                }

                return task.getTask();
            }
        }, INSTALL_EXECUTOR).onSuccess(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task)
                    throws Exception {
                yapp.yappProgress.splashFinishedLoading();
                return null;
            }
        });
    }

    /**
     * Like fetchSplash, but it checks the cache key first, keeps the bitmap on the Yapp, and posts
     * a thumbnail-ready event before the rest of the install has finished.
     */
    private Task<Void> fetchThumbnail(final Yapp yapp) {
        return Task.callInBackground(new Callable<Void>() {
            public Void call()
                    throws Exception {
                return null;
            }
        }).continueWithTask(new Continuation<Void, Task<Bitmap>>() {
            public Task<Bitmap> then(Task<Void> ignored)
                    throws Exception {
                final Task.TaskCompletionSource task = Task.create();
                final String cacheKey = ThumbnailCache.keyForUrl(yapp.getThumbImageUrl());

                Bitmap result = null;
                if (thumbnailCache.contains(cacheKey)) {
                    try {
                        result = thumbnailCache.getBitmap(cacheKey);

                        if (result != null) {
                            task.setResult(result);
                        }
                    } catch (IOException cacheReadError) {

                    }
                }

                if (result == null) {
                    requestThumbnail(yapp, task);
                }

                return task.getTask();
            }
        }, INSTALL_EXECUTOR).onSuccess(new Continuation<Bitmap, Void>() {
            @Override
            public Void then(Task<Bitmap> task)
                    throws Exception {
                yapp.thumbnail = task.getResult();
                yapp.yappProgress.thumbFinishedLoading();
                postThumbReadyEvent(yapp);
                return null;
            }
        });
    }

    /**
     * Runs the five fetches in parallel and reports the combined outcome through a
     * CompletableFuture that completes once all of them have settled. installIfNeeded runs
     * synchronously, so this method blocks the calling thread while Play services updates the
     * security provider. If Play services is missing or outdated, the code only shows a
     * notification or logs a warning, and the fetches still start.
     */
    public CompletableFuture<Yapp> installYappWithTasks(Yapp yapp) {
        final CompletableFuture<Yapp> future = new CompletableFuture<>();

        try {
            ProviderInstaller.installIfNeeded(applicationContext);
        } catch (GooglePlayServicesRepairableException e) {
            // Indicates that Google Play services is out of date, disabled, etc.
            // Prompt the user to install/update/enable Google Play services.
            GoogleApiAvailability.getInstance().showErrorNotification(applicationContext, e.getConnectionStatusCode());
        } catch (GooglePlayServicesNotAvailableException e) {
            // Indicates a non-recoverable error; the ProviderInstaller is not able
            // to install an up-to-date Provider into your app.
            Timber.w("Google Play Services are not available");
        }

        ArrayList<Task<Void>> tasks = new ArrayList<>();
        tasks.add(fetchBlueprint(yapp));
        tasks.add(fetchLocalization(yapp));
        tasks.add(fetchThumbnail(yapp));
        tasks.add(fetchSplash(yapp));
        tasks.add(fetchAllStylesheets(yapp));

        // whenAll waits for every task, even after one faults, and its task faults if any did. The
        // installing flag is cleared on both paths before the failed or done mark is set. The
        // future completes last, so a caller joining on it sees the final state.
        Task.whenAll(tasks).continueWith(new Continuation<Void, Void>() {
            public Void then(Task<Void> task)
                    throws Exception {
                yapp.markNotInstalling();
                if (task.isFaulted()) {
                    yapp.markFailed();
                    postInstallFailedEvent(yapp);
                    future.completeExceptionally(task.getError());
                } else {
                    yapp.markDoneInstalling();
                    postProgressEvent(yapp);
                    future.complete(yapp);
                }

                return null;
            }
        });
        return future;
    }

    /**
     * Returns a new mutable list of every URL recorded for the Yapp, empty when there are none;
     * syncAssetsForUpdatedYapp edits it in place.
     */
    private List<String> remoteAssetUrlsFromDatabaseForYappId(String yappId) {
        String[] selectionArgs = new String[]{yappId};

        ArrayList<String> results = new ArrayList<>();
        Cursor cursor = db.getReadableDatabase().rawQuery("SELECT remote_url FROM assets WHERE yapp_id = ?",
                selectionArgs);

        while (cursor.moveToNext()) {
            results.add(cursor.getString(0));
        }

        cursor.close();

        return results;
    }
}
