/*
 * Logs the app's debug and error messages under one fixed tag through android.util.Log.
 */
package com.calrovel.live.utils;

import android.util.Log;

public final class DebugLogs {
    private static final String TAG = "DebugLogs";

    private DebugLogs() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
