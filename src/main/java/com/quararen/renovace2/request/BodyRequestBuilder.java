/*
 * Builds a POST whose body is the params map, serialized by Renovace's Gson and sent as
 * application/json.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.config.Config;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST with the params as a JSON object body.
 */
public class BodyRequestBuilder extends RequestBuilder<BodyRequestBuilder> {
    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");

    public BodyRequestBuilder(Config config) {
        super(config);
    }

    @Override
    protected Request build(HttpUrl url) {
        // Keys keep their insertion order, so param("a","1").param("b","2") gives
        // {"a":"1","b":"2"}.
        return new Request.Builder().url(url)
                .post(RequestBody.create(Renovace.getGson().toJson(params), JSON)).build();
    }
}
