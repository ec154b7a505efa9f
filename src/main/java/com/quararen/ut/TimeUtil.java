package com.quararen.ut;

import java.util.Locale;

public class TimeUtil {

    /** Seconds since the epoch. */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** A count of seconds as "mm:ss". */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
