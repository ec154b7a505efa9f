/*
 * Builds a GET with no body, adding each param to the URL's query.
 */
package com.quararen.renovace2.request;

import com.quararen.renovace2.config.Config;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET with the params in the query.
 */
public class GetRequestBuidler extends RequestBuilder<GetRequestBuidler> {

    public GetRequestBuidler(Config config) {
        super(config);
    }

    @Override
    protected Request build(HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder();
        // param("q","a") then param("q","b") sends only q=b. Because params is a LinkedHashMap,
        // the key stays at the position of its first insertion.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(builder.build()).method("GET", null).build();
    }
}
