package com.quararen.json;

import com.google.gson.Gson;

/**
 * Borrowed (owner: util helper): only the members the IM classes use.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object o) {
        return gson.toJson(o);
    }
}
