package com.quararen.ut;

import android.content.Context;

/**
 * Borrowed (owner: util helper): only the members the IM classes use.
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
