package com.quararen.ut;

import android.content.Context;

/**
 * Borrowed from the util helper's area (its version wins at merge): only what appContext() needs.
 */
public class AppCache {
    private static Context context;

    public static void init(Context context) {
        AppCache.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
