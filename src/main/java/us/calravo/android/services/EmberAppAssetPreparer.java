/*
 * Brings the on-device app folder in line with the assets bundled in the APK, then writes the page
 * the app loads. Syncing compares checksum maps from the bundled and stored manifests. It copies
 * new or changed files, deletes files the bundle no longer lists, refreshes a stored HTML template
 * when the index checksum differs, and copies the bundled manifest last. Generation fills that
 * template with the URI-encoded config from EmberAppConfigBuilder, so syncing must run first.
 */
package us.calravo.android.services;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.util.JSONHelper;

/**
 * This class prepares the ember-app. It copies assets from the Android app bundle
 * to the on-device directory. It also generates the index-android.html file the ember-app
 * is pointed to.
 */
public class EmberAppAssetPreparer {
    public static final String INDEX_FILE_NAME = "index-android.html";
    public static final String BLANK_FILE_NAME = "blank.html";


    private final AndroidAssetProvider androidAssetProvider;
    private final EmberAppConfigBuilder emberAppConfigBuilder;
    private final IEmberAppStorageManager emberAppStorageManager;

    @Inject
    public EmberAppAssetPreparer(AndroidAssetProvider androidAssetProvider,
                             EmberAppConfigBuilder emberAppConfigBuilder,
                             IEmberAppStorageManager emberAppStorageManager) {

        this.emberAppConfigBuilder = emberAppConfigBuilder;
        this.androidAssetProvider = androidAssetProvider;
        this.emberAppStorageManager = emberAppStorageManager;
    }

    /** Updates assets in the ember-app directory, building the index-android.html file */
    public void prepareApp() throws IOException {
        // Order matters: on a first run the template file exists only after syncAssets writes it,
        // and generateHTML reads it.
        syncAssets();
        generateHTML();
    }

    public File getIndexFile() {
        return emberAppStorageManager.getFileAtPath(INDEX_FILE_NAME);
    }

    private void syncAssets() throws IOException {
        HashMap<String, String> androidAssetsManifest, cordovaAssetsManifest;

        androidAssetsManifest = getAndroidAssetsManifest();
        cordovaAssetsManifest = getCurrentManifest();

        Set<String> androidAssets = new HashSet<String>();
        Set<String> cordovaAssets = new HashSet<String>();
        androidAssets.addAll(androidAssetsManifest.keySet());
        cordovaAssets.addAll(cordovaAssetsManifest.keySet());
        // The index is excluded from both sets, so its bundled copy is never written raw over the
        // generated page and is never deleted. It is handled as a template below instead.
        cordovaAssets.remove(INDEX_FILE_NAME);
        androidAssets.remove(INDEX_FILE_NAME);


        // Worked example: bundled {a:1, b:2} and stored {a:1, c:3}. Here a is left untouched and b
        // is copied. Because a is removed from the stored set, only c remains to be deleted in the
        // next loop.
        for(String file : androidAssets) {
            if(cordovaAssets.contains(file)) {
                String androidAssetChecksum = androidAssetsManifest.get(file);
                String cordovaAssetChecksum = cordovaAssetsManifest.get(file);
                if(!androidAssetChecksum.equals(cordovaAssetChecksum)) {
                    copyFromAndroidAsset(file);
                }
                cordovaAssets.remove(file);
            } else {
                copyFromAndroidAsset(file);
            }
        }

        for(String file : cordovaAssets) {
            emberAppStorageManager.removeFileAtPath(file);
        }

        String androidAssetChecksum = androidAssetsManifest.get(INDEX_FILE_NAME);
        String cordovaAssetChecksum = cordovaAssetsManifest.get(INDEX_FILE_NAME);

        // A stored manifest without an index checksum, as on a first run or after an unreadable
        // manifest, always writes the template.
        if(cordovaAssetChecksum == null) {
            syncHTMLTemplateFromAndroidAssets();
        } else if(!androidAssetChecksum.equals(cordovaAssetChecksum)) {
            syncHTMLTemplateFromAndroidAssets();
        }

        // Copied last, so if any earlier copy throws, the stored manifest still holds the old
        // checksums and the next run retries the differing files.
        copyFromAndroidAsset("manifest.json");
    }

    private HashMap<String, String> getAndroidAssetsManifest() throws IOException {
        JSONObject jsonObj;
        try {
            jsonObj = androidAssetProvider.getManifestJSON();
        } catch(JSONException e) {
            throw new IOException("Failed to read manifest JSON from androidAssetProvider");
        }
        return jsonToMap(jsonObj);
    }

    /**
     * Any read or parse failure of the stored manifest yields an empty map. That makes the sync
     * copy every bundled file and rewrite the template.
     */
    private HashMap<String, String> getCurrentManifest() {
        JSONObject jsonObj;
        try {
            jsonObj = emberAppStorageManager.getManifestJSON();
        } catch (IOException e) {
            return new HashMap<String, String>();
        } catch (JSONException e) {
            return new HashMap<String, String>();
        }
        return jsonToMap(jsonObj);
    }

    private HashMap<String, String> jsonToMap(JSONObject jsonObj) {
        HashMap<String, String> result = new HashMap<String, String>();
        Iterator<?> keyIterator = jsonObj.keys();
        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            String value = JSONHelper.getString(jsonObj, key);
            result.put(key, value);
        }
        return result;
    }

    private void copyFromAndroidAsset(String filePath) throws IOException {
        File targetFile = emberAppStorageManager.getFileAtPath(filePath);
        androidAssetProvider.copyAssetToFile(filePath, targetFile);
    }

    private String readCordovaAssetFileAsString(String filePath) throws IOException {
        return emberAppStorageManager.readFileToString(filePath);
    }

    private String readAndroidAssetFileAsString(String filePath) throws IOException {
        return androidAssetProvider.readAssetToString(filePath);
    }

    private void writeStringToCordovaAssetsFile(String fileContents, String filePath) throws IOException {
        emberAppStorageManager.writeStringToFile(fileContents, filePath);
    }

    private void syncHTMLTemplateFromAndroidAssets() throws IOException {
        String assetHTMLTemplateFileContents = readAndroidAssetFileAsString(INDEX_FILE_NAME);
        // Kept under its own name because INDEX_FILE_NAME in the app folder holds the generated
        // page.
        writeStringToCordovaAssetsFile(assetHTMLTemplateFileContents, "index-android-template.html");
    }

    private void generateHTML() throws IOException {
        String htmlTemplateFileContents
                = readCordovaAssetFileAsString("index-android-template.html");

        // String.replace swaps every "__CONFIG__" occurrence. The template is re-read and the
        // index rewritten on every run, so config changes take effect even when no asset changed.
        htmlTemplateFileContents = htmlTemplateFileContents.replace("__CONFIG__", buildConfigMetaTagContent());

        writeStringToCordovaAssetsFile(htmlTemplateFileContents, INDEX_FILE_NAME);
    }

    private String buildConfigMetaTagContent() throws IOException {
        String configJSONString;
        JSONObject configJSON = emberAppConfigBuilder.buildConfig();

        try {
            configJSONString = configJSON.toString(2);
        } catch (JSONException e) {
            throw new IOException("failed to build ember config");
        }

        // Percent-escapes the pretty-printed JSON. For example, {"a": 1} with a two-space indent
        // becomes %7B%0A%20%20%22a%22%3A%201%0A%7D, so quotes, braces and line breaks appear only
        // as escapes in the HTML.
        return Uri.encode(configJSONString);
    }
}
