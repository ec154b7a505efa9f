package com.quararen.logger;

import android.util.Log;

/**
 * Borrowed (owner: util helper): only the members the IM classes use.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void log(String msg) {
            Log.d(tag, msg);
        }
    }
}
