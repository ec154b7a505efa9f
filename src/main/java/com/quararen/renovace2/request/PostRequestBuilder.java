/*
 * Builds a POST whose body is the params, form-encoded by OkHttp's FormBody in insertion order.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * POST with the params as a form body.
 */
public class PostRequestBuilder extends RequestBuilder<PostRequestBuilder> {

    public PostRequestBuilder(Config config) {
        super(config);
    }

    @Override
    protected Request build(HttpUrl url) {
        FormBody.Builder body = new FormBody.Builder();
        // FormBody encodes keys and values. With no params, the POST still goes out with an empty
        // form body.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url).method("POST", body.build()).build();
    }
}
