/*
 * Static wrappers that open the private preference file called name on each call and read or write
 * one typed key. Every write goes through apply, so it is queued to disk without blocking the
 * caller. Reads fall back to 0, an empty string, or the given default for booleans.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preference file.
 */
public class SharedPreferencesTool {

    /**
     * Opened afresh on each call; the framework caches preferences by name, so repeated calls
     * share one instance within the process.
     */
    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String name, String key, boolean value) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, int value) {
        sp(context, name).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, long value) {
        sp(context, name).edit().putLong(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, String value) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(Context context, String name, String key, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0, the same as a stored 0.
     */
    public static int getIntValue(Context context, String name, String key) {
        return sp(context, name).getInt(key, 0);
    }

    public static long getLongValue(Context context, String name, String key) {
        return sp(context, name).getLong(key, 0);
    }

    public static String getStringValue(Context context, String name, String key) {
        return sp(context, name).getString(key, "");
    }

    public static void clearPreferences(Context context, String name) {
        sp(context, name).edit().clear().apply();
    }
}
