/*
 * Shares one Gson instance through a singleton, for turning JSON text into objects and back.
 */
package com.galmeto.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class JsonUtil {
    private static final JsonUtil INSTANCE = new JsonUtil();
    private final Gson gson = new Gson();

    public static JsonUtil getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    /**
     * The reflect Type overload lets generic targets such as a parameterized list keep their
     * element type.
     */
    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
