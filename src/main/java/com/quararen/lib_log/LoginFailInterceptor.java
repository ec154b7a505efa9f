/*
 * An OkHttp interceptor that passes each request on unchanged and logs its method and URL when the
 * call throws an IOException or gets a non-2xx code. The exception is rethrown and the response
 * returned as is, so callers see no difference.
 */
package com.quararen.lib_log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs the requests that fail: an IOException or an HTTP error code.
 */
public class LoginFailInterceptor implements Interceptor {
    private static final String TAG = "HttpFail";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.w(TAG, request.method() + " " + request.url() + " failed: " + e);
            // Rethrowing keeps OkHttp's normal failure path; the log is only a side effect.
            throw e;
        }
        // isSuccessful is true only for codes 200 to 299, so a 304 or a 404 is logged.
        if (!response.isSuccessful()) {
            Log.w(TAG, request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
