/*
 * Loads the Proxima Nova Regular font from the app's assets once, through the application Context
 * it is built with, and returns the same Typeface on every later call.
 */
package us.calravo.android.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;

import javax.inject.Inject;
import javax.inject.Singleton;

import us.calravo.android.dagger.ForApplication;

@Singleton
public class TypefaceManager {

    private Context context;

    private Typeface yappIconTypeface = null;

    private Typeface proximaNovaRegTypeface = null;

    @Inject
    public TypefaceManager(@ForApplication Context context) {
        this.context = context;
    }

    /**
     * Returns the Proxima Nova Regular typeface, loading it on first use
     *
     * @return a typeface
     */
    public Typeface getProximaNovaRegTypeface() {
        // A null field means the font is not loaded yet, so only the first call reads the asset;
        // later calls on this instance reuse the cached Typeface.
        if (proximaNovaRegTypeface == null) {
            proximaNovaRegTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg-webfont.ttf");
        }
        return proximaNovaRegTypeface;
    }

}
