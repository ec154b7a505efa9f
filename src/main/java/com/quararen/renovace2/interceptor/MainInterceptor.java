/*
 * After each reply comes back, reads a copy of its body. If that copy is a JSON object with a
 * "code", the code and its "message" go to each RespCodeInteceptor registered with Renovace, in
 * list order. The reply itself is always returned unchanged.
 */
package com.quararen.renovace2.interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RespCodeInteceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Hands the code and message of each JSON reply to the RespCodeInteceptors added to Renovace.
 */
public class MainInterceptor implements Interceptor {
    /**
     * The check copies at most 1,048,576 bytes (1 MiB) of a body.
     */
    private static final long PEEK_LIMIT = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<RespCodeInteceptor> inteceptors = Renovace.getInterceptors();
        // With no listeners registered, the body is not read at all.
        if (inteceptors.isEmpty()) {
            return response;
        }
        JsonElement json;
        try {
            // peekBody copies up to PEEK_LIMIT bytes and leaves the body unconsumed, so converters
            // further on can still read it.
            json = JsonParser.parseString(response.peekBody(PEEK_LIMIT).string());
        } catch (JsonParseException e) {
            // not a JSON reply
            return response;
        }
        if (json.isJsonObject() && json.getAsJsonObject().has("code")) {
            JsonObject object = json.getAsJsonObject();
            // A missing or JSON-null "message" is passed on as null.
            String message = object.has("message") && !object.get("message").isJsonNull()
                    ? object.get("message").getAsString() : null;
            for (RespCodeInteceptor inteceptor : inteceptors) {
                inteceptor.intercept(object.get("code").getAsInt(), message);
            }
        }
        return response;
    }
}
