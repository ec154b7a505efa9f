package com.quararen.ut;

import android.content.SharedPreferences;

/**
 * Borrowed (owner: util helper): only the members the IM classes use.
 */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(String name) {
        sp = AppCache.getContext().getSharedPreferences(name, 0);
    }

    public static SpUtil get(String name) {
        return new SpUtil(name);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }
}
