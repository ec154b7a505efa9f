package com.quararen.ut;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand.
 */
public class AppCache {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
