package com.galmeto.base.utils;

import com.google.gson.Gson;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class JsonUtil {
    private static final JsonUtil instance = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return instance;
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }
}
