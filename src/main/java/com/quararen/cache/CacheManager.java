package com.quararen.cache;

import android.content.SharedPreferences;

/**
 * The store shared by the voice-room code, set once at start.
 */
public class CacheManager {
    private static SharedPreferences store;

    public static void init(SharedPreferences sp) {
        store = sp;
    }
}
