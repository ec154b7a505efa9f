/*
 * Writes one line before each request and one after its reply through RenovaceLogUtil, which logs
 * only in debug.
 */
package com.quararen.renovace2.interceptor;

import com.quararen.renovace2.Util.RenovaceLogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its reply code and time through RenovaceLogUtil.
 */
public class RenovaceLogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The time measured covers the rest of the chain, including the network.
        long start = System.currentTimeMillis();
        RenovaceLogUtil.log("--> " + request.method() + " " + request.url());
        // If this throws, no reply line is logged.
        Response response = chain.proceed(request);
        RenovaceLogUtil.log("<-- " + response.code() + " " + request.url()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
