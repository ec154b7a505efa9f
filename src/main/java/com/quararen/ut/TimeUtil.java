package com.quararen.ut;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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

    /** Whether date falls on today's calendar day. */
    public static boolean isToday(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** The span of the current hour, "HH:00-HH:59", the hour rank's period. */
    public static String getHourTime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return String.format(Locale.US, "%02d:00-%02d:59", hour, hour);
    }

    /** Today, "yyyy-MM-dd", the real-time rank's period. */
    public static String getDayTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** An expiry time (seconds since the epoch) as "yyyy-MM-dd". */
    public static String formatDate(long expireTime) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(expireTime * 1000));
    }

    /** What is left until an expiry time (seconds since the epoch): "剩余N天", under a day "剩余N小时". */
    public static String formatRemainingTime(long expireTime) {
        long left = Math.max(0, expireTime - getTimestamp());
        return left >= 86400 ? "剩余" + left / 86400 + "天" : "剩余" + left / 3600 + "小时";
    }
}
