// Stand-in for SoLoader: no native libraries are loaded on this host, so init does nothing.
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }
}
