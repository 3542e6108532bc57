/*
 * Opens a remote document in an external viewer app, downloading it into an injected DownloadCache
 * first when it is not already stored. execute parses the JSON string argument for url, name and
 * mime and calls openDocument. openDocument runs a Bolts task chain: a background step finds a
 * cached Uri or starts downloadFile, a UI-thread step fires an ACTION_VIEW intent, and a final
 * UI-thread step reports any failure with a toast. The openingDocument flag blocks a second
 * request while one is in progress. execute returns true without answering the callback.
 */
package us.calravo.android.plugin;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import bolts.Task;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.inject.Inject;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.cache.DownloadCache;
import us.calravo.android.dagger.YappCordovaPluginComponent;
import us.calravo.android.util.JSONHelper;

public class DocumentPreviewPlugin extends YappCordovaPlugin {

    @Inject
    DownloadCache downloadCache;

    /**
     * Kept so a newer showLoading can cancel an older spinner and hideLoading can dismiss it. Both
     * run in UI-thread steps.
     */
    ProgressDialog activeProgressDialog;

    /**
     * Set when a request starts. Cleared on failure, when no viewer app exists, or on resume after
     * the viewer was shown.
     */
    private boolean openingDocument = false;

    @Override
    protected void doInjection(YappCordovaPluginComponent component) {
        component.inject(this);
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);

        // Reset
        this.openingDocument = false;
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("openDocument".equals(action)) {
            String jsonString = args.getString(0);

            JSONObject obj = new JSONObject(jsonString);
            String url = JSONHelper.getString(obj, "url");
            String title = JSONHelper.getString(obj, "name");
            String mime = JSONHelper.getString(obj, "mime");
            openDocument(url, title, mime);

            return true;
        }
        return false;
    }

    private void openDocument(String url, String title, String mime) {
        // Requests made while a document is loading or being shown are dropped without any answer.
        if (this.openingDocument) {
            return;
        }
        this.openingDocument = true;
        // The empty background task only moves the rest of the chain off the calling thread.
        Task.callInBackground(() -> null)
                .continueWithTask(task -> {
                    Task.TaskCompletionSource taskCompletionSource = Task.create();
                    String downloadCacheKey = DownloadCache.keyForUrlTitleAndMime(url, title, mime);
                    if (this.downloadCache.contains(downloadCacheKey)) {
                        taskCompletionSource.setResult(this.downloadCache.getUri(downloadCacheKey));
                    } else {
                        // downloadFile completes taskCompletionSource later, so the returned task
                        // waits for the download to finish.
                        downloadFile(url, title, mime, taskCompletionSource);
                    }
                    return taskCompletionSource.getTask();
                }, Task.BACKGROUND_EXECUTOR)
                .onSuccess(task -> {
                    Uri uri = (Uri) task.getResult();
                    openDocument(uri, mime);
                    return null;
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(task -> {
                    if (task.isFaulted()) {
                        this.openingDocument = false;
                        Exception error = task.getError();
                        // IOException covers network and storage failures. Only other errors are
                        // logged, though every failure shows the toast.
                        if (!(error instanceof IOException)) {
                            Timber.w(error);
                        }
                        Toast.makeText(cordova.getActivity(), "Unable to load document", Toast.LENGTH_SHORT).show();
                    }
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    private void showLoading() {
        if (this.activeProgressDialog != null) {
            activeProgressDialog.cancel();
        }

        // The dialog is indeterminate. Any spinner left open was cancelled just above, so only one
        // is shown at a time.
        this.activeProgressDialog = ProgressDialog.show(cordova.getActivity(), "Loading...", "", true);
    }

    private void hideLoading() {
        if (this.activeProgressDialog != null) {
            this.activeProgressDialog.dismiss();
            this.activeProgressDialog = null;
        }
    }

    /**
     * Runs as its own chain and reports back only through taskCompletionSource.
     */
    private void downloadFile(String url, String name, String mime, final Task.TaskCompletionSource taskCompletionSource) {
        Task.callInBackground(() -> null)
                .continueWith(t -> {
                    showLoading();
                    return null;
                }, Task.UI_THREAD_EXECUTOR)
                .continueWithTask(t -> {
                    String downloadCacheKey = DownloadCache.keyForUrlTitleAndMime(url, name, mime);
                    HttpURLConnection connection;
                    try {
                        URL documentUrl = new URL(url);
                        connection = (HttpURLConnection)documentUrl.openConnection();
                    } catch (IOException e) {
                        taskCompletionSource.setError(e);
                        // Returning null from continueWithTask completes this step with null, so
                        // the chain still reaches hideLoading.
                        return null;
                    }
                    try {
                        BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                        DocumentPreviewPlugin.this.downloadCache.store(inputStream, downloadCacheKey);
                        Uri uri = DocumentPreviewPlugin.this.downloadCache.getUri(downloadCacheKey);
                        // The result is set before the media scan and disconnect, so the viewer
                        // can be launched while this step is still finishing.
                        taskCompletionSource.setResult(uri);
                        File file = DocumentPreviewPlugin.this.downloadCache.getFile(downloadCacheKey);
                        MediaScannerConnection.scanFile(DocumentPreviewPlugin.this.cordova.getActivity(), new String[]{file.getAbsolutePath()}, null, null);
                    } catch (IOException e) {
                        taskCompletionSource.setError(e);
                    } finally {
                        // Disconnects after a successful download and after an IOException alike.
                        connection.disconnect();
                    }
                    return null;
                }, Task.BACKGROUND_EXECUTOR)
                .continueWith(t -> {
                    hideLoading();
                    return null;
                }, Task.UI_THREAD_EXECUTOR);
    }

    public void openDocument(Uri uri, String mime) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mime);
        // Grants the receiving app read access to this Uri for the intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            DocumentPreviewPlugin.this.cordova.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(DocumentPreviewPlugin.this.cordova.getActivity(), "Can't find app to show document", Toast.LENGTH_LONG).show();
            // On success the flag stays set, and onResume clears it once the user returns.
            this.openingDocument = false;
        }
    }
}
