/*
 * Before each request, checks the device's active network; when there is none, or it is not
 * connected, the request is rewritten so the OkHttp cache alone answers it.
 */
package com.quararen.renovace2.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quararen.renovace2.Renovace;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Without a network connection, requests are answered from the HTTP cache only.
 */
public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ConnectivityManager manager = (ConnectivityManager) Renovace.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        if (info == null || !info.isConnected()) {
            // FORCE_CACHE never goes to the network; a request with nothing cached gets OkHttp's
            // 504 reply instead.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        return chain.proceed(request);
    }
}
