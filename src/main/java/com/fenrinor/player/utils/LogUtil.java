/*
 * Writes debug messages to Android's log under one fixed tag.
 */
package com.fenrinor.player.utils;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Log.d("LogUtil", msg);
    }
}
