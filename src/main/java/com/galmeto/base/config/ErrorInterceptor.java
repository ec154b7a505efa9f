package com.galmeto.base.config;

import com.quararen.renovace2.RenovaceException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Turns an HTTP error reply (4xx, 5xx) into a RenovaceException with its code and reason.
 */
public class ErrorInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() >= 400) {
            response.close();
            throw new RenovaceException(response.code(), response.message());
        }
        return response;
    }
}
