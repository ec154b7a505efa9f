package com.quararen.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararen.ut.AppCache;

/**
 * Opens the app's named key-value stores. Backed by SharedPreferences (the MMKV native
 * library does not load on the JVM host this app runs and is tested on).
 */
public class MMKVUtils {

    public static SharedPreferences mmkv(String name) {
        return AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
