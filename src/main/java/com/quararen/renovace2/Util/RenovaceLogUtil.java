package com.quararen.renovace2.Util;

import android.util.Log;

import com.quararen.renovace2.Renovace;

public class RenovaceLogUtil {
    /**
     * Logs only when Renovace was initialised with debug.
     */
    public static void log(String msg) {
        if (Renovace.isDebug()) {
            Log.d("Renovace", msg);
        }
    }
}
