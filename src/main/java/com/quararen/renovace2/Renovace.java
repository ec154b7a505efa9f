/*
 * Keeps the HTTP layer's shared state in statics: the application context, the debug flag, one
 * Gson, config instances cached by class, and a list of response-code interceptors. init must run
 * first, since it fixes the default config that create and the no-argument post use. The other
 * builders take a config class and get its single instance from getConfig.
 */
package com.quararen.renovace2;

import android.content.Context;

import com.google.gson.Gson;
import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the HTTP layer. init sets the default config (its Retrofit serves every
 * BaseReposity); each config class is instantiated once and keeps its own OkHttpClient.
 */
public final class Renovace {
    private static final Gson GSON = new Gson();
    private static final Map<Class<? extends Config>, Config> CONFIGS = new HashMap<>();
    /**
     * Copy-on-write lets callers iterate the list from getInterceptors while others add or remove,
     * without a ConcurrentModificationException.
     */
    private static final List<RespCodeInteceptor> INTECEPTORS = new CopyOnWriteArrayList<>();
    private static Context context;
    private static boolean debug;
    private static Config defaultConfig;

    private Renovace() {
    }

    public static void init(Context context, Class<? extends Config> config, boolean debug) {
        // Only the application context is held, so a passed activity is not kept alive by this
        // static.
        Renovace.context = context.getApplicationContext();
        Renovace.debug = debug;
        defaultConfig = getConfig(config);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Synchronized so that two threads asking for a new class at once create only one instance.
     * The class needs an accessible no-argument constructor; otherwise the reflection error is
     * wrapped in an IllegalArgumentException.
     */
    public static synchronized Config getConfig(Class<? extends Config> cls) {
        Config config = CONFIGS.get(cls);
        if (config == null) {
            try {
                config = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + cls, e);
            }
            CONFIGS.put(cls, config);
        }
        return config;
    }

    /**
     * The Retrofit service of the default config, for the base URL in force now.
     */
    public static <S> S create(Class<S> service) {
        // If init has not run, defaultConfig is still null and this throws a NullPointerException.
        return defaultConfig.getRetrofit().create(service);
    }

    public static GetRequestBuidler get(Class<? extends Config> config) {
        return new GetRequestBuidler(getConfig(config));
    }

    public static PostRequestBuilder post(Class<? extends Config> config) {
        return new PostRequestBuilder(getConfig(config));
    }

    /**
     * POST through the default config.
     */
    public static PostRequestBuilder post() {
        return new PostRequestBuilder(defaultConfig);
    }

    public static PutRequestBuidler put(Class<? extends Config> config) {
        return new PutRequestBuidler(getConfig(config));
    }

    public static DeleteRequestBuidler delete(Class<? extends Config> config) {
        return new DeleteRequestBuidler(getConfig(config));
    }

    public static BodyRequestBuilder body(Class<? extends Config> config) {
        return new BodyRequestBuilder(getConfig(config));
    }

    public static void addInterceptor(RespCodeInteceptor inteceptor) {
        INTECEPTORS.add(inteceptor);
    }

    public static void removeInterceptor(RespCodeInteceptor inteceptor) {
        INTECEPTORS.remove(inteceptor);
    }

    public static List<RespCodeInteceptor> getInterceptors() {
        return INTECEPTORS;
    }

    public static HttpCache getCache() {
        // Returns a new HttpCache on each call rather than a shared one.
        return new HttpCache();
    }
}
