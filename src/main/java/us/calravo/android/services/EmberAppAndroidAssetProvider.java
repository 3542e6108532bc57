/*
 * Implements the asset contract over the Android AssetManager, resolving every name under the
 * "www/" asset folder. Text reads decode UTF-8 line by line, file copies stream raw bytes, and the
 * manifest is read as text and then parsed as a JSON object. Each method opens its own stream
 * through openPath and closes it in a finally block, so calls share no state beyond the injected
 * context.
 */
package us.calravo.android.services;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.dagger.ForApplication;

public class EmberAppAndroidAssetProvider implements AndroidAssetProvider {

    /**
     * Name of the manifest inside "www/", so the asset actually opened is "www/manifest.json".
     */
    private final String MANIFEST_FILE_NAME = "manifest.json";

    private final Context context;

    @Inject
    public EmberAppAndroidAssetProvider(@ForApplication Context context) {
        this.context = context;
    }

    /**
     * Line breaks are normalised: readLine strips terminators and "\n" is re-added after each
     * line, so "a\r\nb" comes back as "a\nb\n".
     */
    public String readAssetToString(String name) throws IOException {
        InputStream is = null;
        try {
            is = openPath(name);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String currentLine;
            StringBuffer stringBuffer = new StringBuffer();
            while ((currentLine = bufferedReader.readLine()) != null) {
                stringBuffer.append(currentLine).append('\n');
            }

            return stringBuffer.toString();
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    public void copyAssetToFile(String assetPath, File targetFile) throws IOException {
        // Creates missing parent folders so nested asset paths such as "js/app.js" can be written;
        // the FileOutputStream below truncates any existing target.
        targetFile.getParentFile().mkdirs();
        InputStream input = null;
        OutputStream output = null;
        try {
            input = openPath(assetPath);
            output = new FileOutputStream(targetFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read reports no more bytes.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } finally {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        }
    }

    public JSONObject getManifestJSON() throws IOException, JSONException {
        // The JSONObject constructor below throws JSONException if the text is not a JSON object.
        String manifestString = readAssetToString(MANIFEST_FILE_NAME);
        return new JSONObject(manifestString);
    }

    private InputStream openPath(String name) throws IOException {
        AssetManager assetManager = context.getAssets();
        String path = "www/" + name;
        return assetManager.open(path);
    }
}
