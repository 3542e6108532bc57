/*
 * Turns a named image configuration from a bundled JSON asset into size values and a concrete
 * image URL. The asset is read through the storage manager and parsed on first use, then cached in
 * jsonObject for later calls. getURL fills the config's buildUrl template with the image domain,
 * the image's master path, the configured size, the crop options and the screen density.
 */
package us.calravo.android.services;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.net.URL;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import us.calravo.android.R;
import us.calravo.android.dagger.ForApplication;
import us.calravo.android.models.Image;

public class NamedImgConfig {
    private final Context context;

    private final IEmberAppStorageManager emberAppStorageManager;

    private JSONObject jsonObject;

    @Inject
    public NamedImgConfig(IEmberAppStorageManager emberAppStorageManager, @ForApplication Context context) {
        this.emberAppStorageManager = emberAppStorageManager;
        this.context = context;
    }

    /**
     * If reading or parsing throws, nothing is cached and the next call reads the file again.
     */
    private JSONObject getJSONObject() throws JSONException, IOException {
        if (jsonObject == null) {
            String json = emberAppStorageManager.readFileToString("assets/named-img-config.json");
            jsonObject = new JSONObject(json);
        }
        return jsonObject;
    }

    public int getWidth(String configName) throws IOException, JSONException {
        // Throws JSONException when configName is missing or has no numeric width; getHeight
        // behaves the same for height.
        return getJSONObject().getJSONObject(configName).getInt("width");
    }

    public int getHeight(String configName) throws IOException, JSONException {
        return getJSONObject().getJSONObject(configName).getInt("height");
    }


    public URL getURL(Image image, String configName) throws IOException, JSONException {

        JSONObject objectForName = getJSONObject().getJSONObject(configName);

        int width = objectForName.getInt("width");
        int height = objectForName.getInt("height");
        String buildUrl = objectForName.getString("buildUrl");

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);
        // clamp the device pixel ratio to [0.75, 5]
        double dpr = Math.max(0.75, Math.min(displayMetrics.density, 5.0));

        // Every occurrence of each listed placeholder is replaced. Missing crop values fall back
        // to 0.5, 0.5 and 1.0, so an image without crop data is centered at zoom 1. new URL throws
        // MalformedURLException, an IOException, if the result is not a valid URL.
        String s = buildUrl.replaceAll("\\$\\{domain\\}", context.getString(R.string.image_domain))
                .replaceAll("\\$\\{masterPath\\}", image.getMasterPath())
                .replaceAll("\\$\\{width\\}", Integer.toString(width))
                .replaceAll("\\$\\{height\\}", Integer.toString(height))
                .replaceAll("\\$\\{cropOptions.centerX\\}",
                        image.getCenterX() == null ? "0.5" :
                                Double.toString(image.getCenterX()))
                .replaceAll("\\$\\{cropOptions.centerY\\}",
                        image.getCenterY() == null ? "0.5" :
                                Double.toString(image.getCenterY()))
                .replaceAll("\\$\\{cropOptions.zoom\\}",
                        image.getZoom() == null ? "1.0" :
                                Double.toString(image.getZoom()))
                .replaceAll("\\$\\{dpr\\}", Double.toString(dpr));

        return new URL(s);
    }
}
