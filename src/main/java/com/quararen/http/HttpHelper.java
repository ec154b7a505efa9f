/*
 * Static entry point over the Renovace client. init or initWithConfig records the base URL and
 * debug flag and initializes Renovace with a config class. The request factories start GET, POST,
 * DELETE, PUT and body builders with DefaultHttpConfig and the given URL. execute sends a built
 * request and parses the reply as a RenovaceBean wrapping the requested data type. Interceptor and
 * cache calls are forwarded to Renovace, and the static ConfigProvider can be replaced through
 * setConfigProvider.
 */
package com.quararen.http;

import android.content.Context;

import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceBean;
import com.quararen.renovace2.RespCodeInteceptor;
import com.quararen.renovace2.config.Config;
import com.quararen.renovace2.request.BodyRequestBuilder;
import com.quararen.renovace2.request.DeleteRequestBuidler;
import com.quararen.renovace2.request.GetRequestBuidler;
import com.quararen.renovace2.request.PostRequestBuilder;
import com.quararen.renovace2.request.PutRequestBuidler;
import com.quararen.renovace2.request.RequestBuilder;

import io.reactivex.Observable;

import java.util.Map;

public class HttpHelper {

    /**
     * This default is in place until setConfigProvider runs. It returns fixed placeholder values,
     * empty strings for token, session and uid, and null rather than an empty map for the extra
     * parameters.
     */
    static ConfigProvider configProvider = new ConfigProvider() {
        @Override
        public String getPlatform() {
            return "0";
        }

        @Override
        public Map<String, Object> getExtraParams() {
            return null;
        }

        @Override
        public String getToken() {
            return "";
        }


        @Override
        public String getSessionId() {
            return "";
        }

        @Override
        public String getAppId() {
            return "0";
        }

        @Override
        public String getChannel() {
            return "empty_channel";
        }

        /**
         * 用户id
         */
        @Override
        public String getUid() {
            return "";
        }
    };
    static String baseUrl;
    static boolean debug;


    /**
     * Passes DefaultHttpConfig, the same config class that every request factory below hands to
     * Renovace.
     */
    public static void init(Context context, String baseUrl, boolean debug) {
        initWithConfig(context, baseUrl, DefaultHttpConfig.class, debug);
    }

    public static void removeInterceptor(RespCodeInteceptor inteceptor) {
        Renovace.removeInterceptor(inteceptor);
    }

    /**
     * The static fields are assigned before Renovace.init runs, and each later call overwrites
     * them.
     */
    public static void initWithConfig(Context context, String baseUrl, Class<? extends Config> config, boolean debug) {
        HttpHelper.baseUrl = baseUrl;
        HttpHelper.debug = debug;
        Renovace.init(context, config, debug);
    }


    public static void addInterceptor(RespCodeInteceptor inteceptor) {
        Renovace.addInterceptor(inteceptor);
    }

    public static void clearCache() {
        Renovace.getCache().clear();
    }

    public static GetRequestBuidler getRequest(String url) {
        // The cast narrows the builder returned by url() to the GET builder type; postRequest does
        // the same for POST.
        return (GetRequestBuidler) Renovace.get(DefaultHttpConfig.class).url(url);
    }

    public static PostRequestBuilder postRequest(String url) {
        return (PostRequestBuilder) Renovace.post(DefaultHttpConfig.class).url(url);
    }

    public static DeleteRequestBuidler deleteRequest(String url) {

        return Renovace.delete(DefaultHttpConfig.class).url(url);
    }

    public static PutRequestBuidler putRequest(String url) {
        return Renovace.put(DefaultHttpConfig.class).url(url);
    }

    public static BodyRequestBuilder bodyRequest(String url) {
        return Renovace.body(DefaultHttpConfig.class)
                .url(url);
    }

    public static <T> Observable<T> execute(RequestBuilder requestBuilder,
                                            Class<T> data) {
        // The response is parsed as a RenovaceBean with data as the inner type, giving an
        // Observable of that type.
        return requestBuilder.request(RenovaceBean.class, data);
    }

    public static void setConfigProvider(ConfigProvider configProvider) {
        HttpHelper.configProvider = configProvider;
    }

}
