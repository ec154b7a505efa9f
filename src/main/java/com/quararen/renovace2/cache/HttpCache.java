/*
 * Keeps one OkHttp disk cache per directory path, creating it on the first request for that path
 * and reusing it afterwards, and can evict the entries of every cache created so far.
 */
package com.quararen.renovace2.cache;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;

/**
 * One OkHttp disk cache per folder (OkHttp allows one Cache instance per directory).
 */
public class HttpCache {
    /**
     * The cap for each cache is 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    private static final long MAX_SIZE = 10 * 1024 * 1024;
    private static final Map<String, Cache> CACHES = new HashMap<>();

    /**
     * Static and synchronized, so two threads asking for the same path get the same Cache object.
     */
    public static synchronized Cache getCache(String path) {
        Cache cache = CACHES.get(path);
        if (cache == null) {
            cache = new Cache(new File(path), MAX_SIZE);
            CACHES.put(path, cache);
        }
        return cache;
    }

    /**
     * Empties every cache handed out.
     */
    public void clear() {
        // Uses the same monitor as getCache, so no cache is added while the loop runs.
        synchronized (HttpCache.class) {
            for (Cache cache : CACHES.values()) {
                try {
                    cache.evictAll();
                } catch (IOException e) {
                    // A failed eviction is printed, and the loop goes on to the remaining caches.
                    e.printStackTrace();
                }
            }
        }
    }
}
