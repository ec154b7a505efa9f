/*
 * Supplies the OkHttpClient and Retrofit of one HTTP setup, both built lazily from the abstract
 * hooks. getClient calls client() once and keeps the result. getRetrofit reads getBaseUrl() on
 * every call and keeps one Retrofit per distinct URL, all sharing that one client. Both methods
 * lock the instance.
 */
package com.quararen.renovace2.config;

import com.quararen.renovace2.thread.ThreadCallAdapterFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * An HTTP configuration: its client, base URL and converters. The client is built once; a Retrofit
 * is kept per base URL, so calls follow getBaseUrl() as it is when they are made.
 */
public abstract class Config {
    private OkHttpClient okHttpClient;
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public abstract OkHttpClient client();

    protected abstract String getBaseUrl();

    protected abstract List<Converter.Factory> getConverterFactories();

    /**
     * The first call builds the client, and every later call returns that same object.
     */
    public synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = client();
        }
        return okHttpClient;
    }

    /**
     * Base URL A, then B, then A again builds two Retrofits and reuses the first on the third
     * call. getConverterFactories is read only when a new Retrofit is built.
     */
    public synchronized Retrofit getRetrofit() {
        String baseUrl = getBaseUrl();
        Retrofit retrofit = retrofits.get(baseUrl);
        if (retrofit == null) {
            // ThreadCallAdapterFactory is added first, so its nextCallAdapter lookup reaches the
            // Rx adapter, which subscribes calls on io.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(getClient())
                    .addCallAdapterFactory(new ThreadCallAdapterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
            for (Converter.Factory factory : getConverterFactories()) {
                builder.addConverterFactory(factory);
            }
            retrofit = builder.build();
            retrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
