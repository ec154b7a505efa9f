package com.quararen.http;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.config.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The base config: HttpHelper's base URL, Gson converters, a disk cache, and the values of
 * HttpHelper's ConfigProvider sent as headers. Subclasses build their own client and call
 * client(builder) to add those headers.
 */
public class DefaultHttpConfig extends Config {

    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        client(builder);
        builder.cache(HttpCache.getCache(cachePath()));
        return builder.build();
    }

    /**
     * Adds the ConfigProvider values (platform, token, session, app, channel, uid and any extra
     * params) as headers of every request.
     */
    protected void client(OkHttpClient.Builder builder) {
        builder.addInterceptor(chain -> {
            ConfigProvider provider = HttpHelper.configProvider;
            Request.Builder request = chain.request().newBuilder()
                    .header("platform", provider.getPlatform())
                    .header("token", provider.getToken())
                    .header("sessionId", provider.getSessionId())
                    .header("appId", provider.getAppId())
                    .header("channel", provider.getChannel())
                    .header("uid", provider.getUid());
            Map<String, Object> extra = provider.getExtraParams();
            if (extra != null) {
                for (Map.Entry<String, Object> param : extra.entrySet()) {
                    request.header(param.getKey(), String.valueOf(param.getValue()));
                }
            }
            return chain.proceed(request.build());
        });
    }

    protected String cachePath() {
        return new File(Renovace.getContext().getCacheDir(), "http").getPath();
    }

    @Override
    protected String getBaseUrl() {
        return HttpHelper.baseUrl;
    }

    @Override
    protected List<Converter.Factory> getConverterFactories() {
        List<Converter.Factory> factories = new ArrayList<>();
        factories.add(GsonConverterFactory.create(Renovace.getGson()));
        return factories;
    }
}
