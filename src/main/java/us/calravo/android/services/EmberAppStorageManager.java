/*
 * Stores the web app's files in a private app directory named "ember-app" and offers reading,
 * writing, deleting and manifest access relative to it. Every path passes through getFileAtPath,
 * which resolves it under context.getDir, so callers pass relative names such as "manifest.json".
 * Reads and writes use UTF-8, and the manifest reader returns an empty object when no manifest
 * file exists yet.
 */
package us.calravo.android.services;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.dagger.ForApplication;

public class EmberAppStorageManager implements IEmberAppStorageManager {
    private final String EMBER_APP_FOLDER_NAME = "ember-app";
    private final String MANIFEST_FILE_NAME = "manifest.json";

    private final Context context;

    @Inject
    public EmberAppStorageManager(@ForApplication Context context) {
        this.context = context;
    }

    public File getFileAtPath(String path) {
        // A nested path such as "js/app.js" resolves to js/app.js inside the directory.
        // context.getDir creates the base folder if needed, but not its subfolders.
        return new File(emberAppDirectory(), path);
    }

    /**
     * Line breaks are normalised to "\n" after each line, same as the asset reader.
     */
    public String readFileToString(String path) throws IOException {
        File file = getFileAtPath(path);

        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();

            String currentLine;
            while((currentLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(currentLine).append('\n');
            }
            return stringBuilder.toString();
        } finally {
            fileInputStream.close();
        }
    }

    public void writeStringToFile(String string, String filePath) throws IOException {
        File file = getFileAtPath(filePath);
        // FileOutputStream truncates an existing file. No parent folders are created here, so the
        // target's folder must already exist.
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        OutputStreamWriter writer = new OutputStreamWriter(fileOutputStream, "UTF-8");
        writer.write(string);
        writer.close();
    }

    public void removeFileAtPath(String filePath) {
        File file = getFileAtPath(filePath);
        if(file.exists()) {
            // A missing file is skipped, so removing an absent path does nothing.
            file.delete();
        }
    }

    public JSONObject getManifestJSON() throws IOException, JSONException {
        if(!hasManifest()) {
            // An empty object gives the preparer an empty checksum map, so it copies every bundled
            // file.
            return new JSONObject();
        }
        String manifestString = readFileToString(MANIFEST_FILE_NAME);
        return new JSONObject(manifestString);
    }

    private boolean hasManifest() {
        return getFileAtPath(MANIFEST_FILE_NAME).exists();
    }

    private File emberAppDirectory() {
        return context.getDir(EMBER_APP_FOLDER_NAME, Context.MODE_PRIVATE);
    }
}
