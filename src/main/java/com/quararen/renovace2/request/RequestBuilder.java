package com.quararen.renovace2.request;

import com.google.gson.Gson;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RenovaceCallback;
import com.quararen.renovace2.RenovaceException;
import com.quararen.renovace2.config.Config;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A request on a config's client: url (relative to the config's base URL, or absolute) and
 * params; the reply is read as a RenovaceBean whose data becomes the result.
 */
public abstract class RequestBuilder<B extends RequestBuilder<B>> {
    private final Config config;
    private String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected RequestBuilder(Config config) {
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B param(String key, String value) {
        params.put(key, value);
        return (B) this;
    }

    /**
     * Builds the OkHttp request of this method for the resolved url.
     */
    protected abstract Request build(HttpUrl url);

    /**
     * Runs on io; emits the reply's data as T, or a RenovaceException when its code is not 200.
     */
    public <T> Observable<T> request(Class<? extends RenovaceBean> beanClass, Class<T> data) {
        return request(beanClass, (Type) data);
    }

    /**
     * Delivers the data (of the callback's type) or the error to the callback on the main thread.
     */
    @SuppressWarnings("unchecked")
    public void request(final RenovaceCallback callback) {
        Observable<Object> observable = request(RenovaceBean.class, callback.dataType());
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    private <T> Observable<T> request(final Class<? extends RenovaceBean> beanClass, final Type data) {
        return Observable.fromCallable(() -> {
            HttpUrl resolved = config.getRetrofit().baseUrl().resolve(url);
            try (Response response = config.getClient().newCall(build(resolved)).execute()) {
                if (!response.isSuccessful()) {
                    throw new RenovaceException(response.code(), response.message());
                }
                Gson gson = Renovace.getGson();
                RenovaceBean bean = gson.fromJson(response.body().charStream(), beanClass);
                if (bean.code != 200) {
                    throw new RenovaceException(bean.code, bean.message);
                }
                T result = gson.fromJson(bean.data, data);
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }
}
