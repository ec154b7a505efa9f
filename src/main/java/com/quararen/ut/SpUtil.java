/*
 * Wraps one named private SharedPreferences file. Each of the four factory methods returns a new
 * wrapper over the named file, and AppCache.init must have run first.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, opened through the application context.
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(String name) {
        sp = getSp(name);
    }

    public static SpUtil get(String name) {
        return new SpUtil(name);
    }

    public static SpUtil getInstance(String name) {
        return get(name);
    }

    public static SpUtil of(String name) {
        return get(name);
    }

    public static SpUtil getCache(String name) {
        return get(name);
    }

    public static SharedPreferences getSp(String name) {
        return AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates the in-memory values at once and writes them to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent.
        return getString(key, null);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public boolean getBooleanValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public void clear() {
        // Removes every key in this file.
        sp.edit().clear().apply();
    }
}
