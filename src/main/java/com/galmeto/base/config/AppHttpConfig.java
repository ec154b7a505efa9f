/*
 * Builds the OkHttp client and Retrofit converters for the app's main API. Every request passes
 * through RequestInterceptor, which adds device and app headers. It merges a key-sorted set of
 * common parameters with the request's own GET query or POST form fields, then appends an "_sign"
 * value computed by getMD5Sign. GsonResponseBodyConverter parses responses with Gson after
 * replacing an empty top-level "data" field with the empty JSON shape the declared model type
 * expects, and for TTService-annotated methods turns a non-200 "code" into a RenovaceException.
 * The values that feed the headers and parameters are held in static fields of RequestInterceptor.
 */
package com.galmeto.base.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.tortenex.deviceunique.OAIDHelper;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.base.TTService;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.lib_log.LoginFailInterceptor;
import com.quararen.renovace2.Renovace;
import com.quararen.renovace2.RenovaceException;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.cache.HttpCache;
import com.quararen.renovace2.interceptor.CacheInterceptor;
import com.quararen.renovace2.interceptor.MainInterceptor;
import com.quararen.renovace2.interceptor.RenovaceLogInterceptor;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.bean.common.CommonListResult;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.encrypt.Base64Utils;
import com.galmeto.base.encrypt.Md5;
import com.galmeto.base.encrypt.RSAEncrypt;
import com.galmeto.base.encrypt.RSAUtils;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.Utility;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 网络访问配置
 */
@NBSInstrumented
public class AppHttpConfig extends DefaultHttpConfig {
    /**
     * Application interceptors run in the order added: login failure, main, RequestInterceptor,
     * then CacheInterceptor after whatever the superclass client(builder) sets up. The network
     * interceptors (log, error, HTTP logging) run later on the outgoing request, so they see the
     * added headers and the signed parameters.
     */
    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new LoginFailInterceptor());

        builder.addInterceptor(new MainInterceptor());
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        //拦截网络日志打印
        builder.addNetworkInterceptor(new RenovaceLogInterceptor());
        //拦截缓存数据
        builder.addInterceptor(new CacheInterceptor());
        //拦截 错误信息
        builder.addNetworkInterceptor(new ErrorInterceptor());
        builder.addNetworkInterceptor(new HttpLoggingInterceptor());

        // Responses are cached on disk under cachePath(), and OkHttp may retry a request when the
        // connection fails.
        builder.cache(HttpCache.getCache(cachePath()));
        builder.retryOnConnectionFailure(true);

        // This is set after client(builder), so it overrides any connect timeout the superclass
        // applied; read and write timeouts are left as they are.
        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);


        // The finished builder goes through the instrumentation wrapper, which produces the client
        // that is returned.
        return NBSOkHttp3Instrumentation.builderInit(builder);
    }

    //缓存数据路径
    @Override
    protected String cachePath() {
        return FileConstants.CACHE_PATH;
    }

    //baseUrl
    @Override
    protected String getBaseUrl() {
        return EnvironmentConfig.HOST_URL;
    }

    /**
     * A single factory is registered, so AppConverFc's Gson converters handle both request and
     * response bodies for every Retrofit method type.
     */
    @Override
    protected List<Converter.Factory> getConverterFactories() {
        List<Converter.Factory> factories = new ArrayList<>();
        factories.add(new AppConverFc(Renovace.getGson()));
        return factories;
    }

    /**
     * Looks up a Gson TypeAdapter for the declared type; only the response converter also receives
     * the method annotations, which it needs to detect TTService.
     */
    private static class AppConverFc extends Converter.Factory {
        private Gson gson;

        public AppConverFc(Gson gson) {
            this.gson = gson;
        }

        //返回数据解析
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonResponseBodyConverter<>(gson, type, adapter, annotations);
        }

        //请求数据转换
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
            return new GsonRequestBodyConverter<>(gson, adapter);
        }
    }

    /**
     * Reads the whole body as text, may rewrite an empty "data" field, parses with the full
     * generic type and, for TTService methods, converts a non-200 code into an exception.
     */
    @NBSInstrumented
    private static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final Type type;

        private Annotation[] annotations;


        GsonResponseBodyConverter(Gson gson, Type type, TypeAdapter<T> adapter, Annotation[] annotations) {
            this.gson = gson;
            this.adapter = adapter;
            this.type = type;
            this.annotations = annotations;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            // Set to true if any annotation on the Retrofit method is TTService; only then are
            // server error codes turned into exceptions.
            Boolean isTtService = false;
            for (Annotation annotation : annotations) {
                if (annotation.annotationType() == TTService.class) {
                    isTtService = true;
                }
            }
            //code 不等于200 都是不正常数据
            ResponseBody wrappedValue = value;
            // The body can be consumed only once, so all later steps work on bodyString; a
            // replacement body is created only to stand in for the original when closing.
            String bodyString = wrappedValue.string();
            // Only parameterized types are examined; a raw model type with no type argument is
            // parsed without normalising "data".
            if (type instanceof ParameterizedType) {
                if (((ParameterizedType) type).getRawType().equals(CommonParseModel.class) || ((ParameterizedType) type).getRawType().equals(com.quararen.base.been.base.CommonParseModel.class)) {
                    // Only an object-typed data takes an empty [] as {}; a list-typed data keeps it.
                    Class<?> dataType = TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType();
                    // For CommonParseModel<User>, {"code":200,"data":[]} becomes
                    // {"code":200,"data":{}}, while CommonParseModel<List<User>> or an array type
                    // keeps the [] so Gson can read it as a list.
                    if (!Collection.class.isAssignableFrom(dataType) && !dataType.isArray()) {
                        bodyString = replaceTopLevelData(bodyString, true);
                        wrappedValue = ResponseBody.create(wrappedValue.contentType(), bodyString);
                    }
                } else if (((ParameterizedType) type).getRawType().equals(CommonListResult.class) || ((ParameterizedType) type).getRawType().equals(com.quararen.base.been.base.CommonListResult.class)) {
                    // For either CommonListResult class, an empty object "data":{} becomes []
                    // whatever the type argument is.
                    bodyString = replaceTopLevelData(bodyString, false);
                    wrappedValue = ResponseBody.create(wrappedValue.contentType(), bodyString);
                }
            }
            try {
                //这里进行解析的
                T object = NBSGsonInstrumentation.fromJson(gson, bodyString, type);
                // Only the model classes from the com.quararen package are checked. For example,
                // {"code":401,"message":"expired"} throws RenovaceException(401, "expired"), while
                // code 200 returns the parsed object.
                if (isTtService) {
                    if (object instanceof com.quararen.base.been.base.CommonParseModel && ((com.quararen.base.been.base.CommonParseModel) object).code != 200) {
                        RenovaceException renovaceException = new RenovaceException(((com.quararen.base.been.base.CommonParseModel) object).code, ((com.quararen.base.been.base.CommonParseModel) object).message);
                        throw renovaceException;
                    } else if (object instanceof com.quararen.base.been.base.CommonListResult && ((com.quararen.base.been.base.CommonListResult) object).code != 200) {
                        RenovaceException renovaceException = new RenovaceException(((com.quararen.base.been.base.CommonListResult) object).code, ((com.quararen.base.been.base.CommonListResult) object).message);
                        throw renovaceException;
                    }
                }
                return object;
            } finally {
                wrappedValue.close();
            }

        }
    }


    /**
     * When toObject is true an empty array "data" becomes {}, and when false an empty object
     * "data" becomes []. A non-object root, a missing or non-empty "data" field, or any other
     * shape returns the original string unchanged. The tree is re-serialised only when a
     * replacement happened.
     */
    private static String replaceTopLevelData(String body, boolean toObject) {
        try {
            JsonElement root = new JsonParser().parse(body);
            if (root == null || !root.isJsonObject()) {
                return body;
            }
            JsonElement data = root.getAsJsonObject().get("data");
            if (toObject && data != null && data.isJsonArray() && data.getAsJsonArray().size() == 0) {
                root.getAsJsonObject().add("data", new JsonObject());
            } else if (!toObject && data != null && data.isJsonObject() && data.getAsJsonObject().entrySet().isEmpty()) {
                root.getAsJsonObject().add("data", new JsonArray());
            } else {
                return body;
            }
            return root.toString();
        } catch (RuntimeException e) {
            return body;
        }
    }

    /**
     * Serialises the value with the type's adapter into an okio Buffer as UTF-8 JSON and returns a
     * body typed application/json.
     */
    private static final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private static final Charset UTF_8 = Charset.forName("UTF-8");

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; without it,
            // buffered characters could be missing from the body.
            jsonWriter.close();
            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }

    /**
     * 签名加密用的RSA公钥
     */
    private static String PUCLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAxW8b5gXl1RdJ4CrV5vpO\n" +
            "Iszj3sxvPQQWIkfHCRmoXXC+TELIm9W7hlJY+dRDEehcklDf8S0OqCOEPEsw4pvn\n" +
            "7sLZ19CDofHzvRG1UVdxu+4BYk7toBJFByOTFON5d88XYwpfS5AEW+jJiDMLSPYx\n" +
            "IcWjXBTklNVDKVHYHfpTCZq43rlJC5byU37z9688/rPuxU5S8nEGZY4CfNDGIsL6\n" +
            "fN0WO5vKppIDouyvc7fx8KrimfBIzfP1nK6d92tj1W1KYeW5xu1Ijo5S4iuLq0ts\n" +
            "ZwzYf4T/4EH8lxkYy9N+fOgXPbgwIKc1jUUCC5kOK+z+j1cKhJ8lBR9P3G5quKZ8\n" +
            "0QIDAQAB";

    /**
     * 参数拼接规则
     * key=value&key2=value2
     * isEncode 时对 value 进行url编码
     * isToLower 时 key 转为小写
     *
     * @param map 参数
     * @return 拼接后的字符串
     */
    private static String formatUrlMap(Map<String, String> map, boolean isEncode, boolean isToLower) {
        // Joins entries in the map's own iteration order, which is alphabetical for the TreeMap
        // built by RequestInterceptor. Null keys are skipped and the trailing '&' is dropped. With
        // isEncode, URLEncoder form-encodes each value and '*' is then also escaped: {a:"x y*",
        // b:"1:2"} gives "a=x+y%2A&b=1%3A2". A null value makes URLEncoder throw, and the method
        // returns null.
        try {
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, String> item : map.entrySet()) {
                if (null != item.getKey()) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (isEncode) {
                        val = URLEncoder.encode(val, "utf-8");
                        val = val.replace("*", "%2A");
                        val = val.replace(":", "%3A");
                    }
                    if (isToLower) {
                        builder.append(key.toLowerCase()).append("=").append(val);
                    } else {
                        builder.append(key).append("=").append(val);
                    }
                    builder.append("&");
                }
            }
            String buff = builder.toString();
            if (!buff.isEmpty()) {
                buff = buff.substring(0, buff.length() - 1);
            }
            return buff;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 签名算法 具体看参数规则
     */
    public static String getMD5Sign(Map<String, String> params) {
        // Returns null on any failure, including a null result from formatUrlMap, because
        // URLEncoder then throws.
        String secView = null;
        try {
            //url编码->base64编码->md5加密
            secView = formatUrlMap(params, true, false);
            // The joined string is URL-encoded a second time before Base64 and MD5: "a=x+y"
            // becomes "a%3Dx%2By". getBytes uses the platform charset.
            secView = Md5.md5(Base64Utils.encode(URLEncoder.encode(secView, "utf-8").getBytes()));
            //rsa加密->base64加密
            PublicKey publicKey = RSAEncrypt.loadPublicKey(PUCLIC_KEY);
            // The "_sign" value is the Base64 text of the MD5 digest after RSA encryption with the
            // embedded public key.
            secView = Base64Utils.encode(RSAUtils.encryptData(secView.getBytes(), publicKey));
        } catch (Exception e) {
            e.printStackTrace();
            secView = null;
        }
        return secView;
    }


    /**
     * Concatenates the fixed prefix with one digit per Build field (that field's length mod 10),
     * then hashes it together with the telephony device ID and the Wi-Fi MAC.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUniqueID() {
        //由设备信息拼出的设备标识
        String m_szDevIDShort = "3883756" +
                Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
                Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
                Build.USER.length() % 10;

        String serial = null;
        String mac = null;

        try {
            TelephonyManager systemManager = (TelephonyManager) AppCache.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (null != systemManager) {
                serial = systemManager.getDeviceId();
            }

            WifiManager wm = (WifiManager) AppCache.getContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (null != wm) {
                mac = wm.getConnectionInfo().getMacAddress();
            }

            // String concatenation turns a null serial or MAC into the text "null". For example,
            // with neither available the input is "null" + short id + "null".
            return Md5.md5(serial + m_szDevIDShort + mac);
        } catch (Exception e) {
            // Reached if a system-service call throws. Because the MAC is read after the device
            // ID, mac can still be null here and becomes "null" in the hashed text.
            return Md5.md5(m_szDevIDShort + mac);
        }
    }


    /**
     * The static fields are computed once, when the class is first initialised (during client()),
     * and are shared by every request. The token and user ID are read fresh on each request.
     */
    private static class RequestInterceptor implements Interceptor {
        private static String channel = ChannelUtil.getChannel(AppCache.getContext());
        private static int versionCode = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = "" + BaseApplication.Companion.getAppId();
        /**
         * Takes the stored UUID from SpUtil; the OAIDHelper fallback is always computed first
         * because Java evaluates arguments eagerly, even when a stored value exists.
         */
        private static String uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(SPConstant.Config.INSTANCE.getUUID(),
                OAIDHelper.Companion.getUniqueId(AppCache.getContext(), channel + versionCode + appId));
        private static String appName = AppUtil.getAppName(AppCache.getContext());


        @Override
        public Response intercept(Chain chain) throws IOException {
            // An empty UUID is replaced here in the shared static field, so later requests reuse
            // the new value.
            if (TextUtils.isEmpty(uuid)) {
                //从新赋值
                uuid = OAIDHelper.Companion.getUniqueId(AppCache.getContext(), channel + versionCode + appId);
            }
            // addHeader appends, so a request that already carries one of these header names will
            // send both values.
            Request request = chain.request().newBuilder()
                    .addHeader("DEVICE", OsInfoUtil.getDeviceInfo())
                    .addHeader("OS", Utility.getBuildVersion())
                    .addHeader("UUID", uuid)
                    .addHeader("app", appId)
                    .addHeader("apiv", "8")
                    .addHeader("v", "" + versionCode)
                    .addHeader("LID", getLID())
                    .addHeader("TUNE", channel)
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getToken())
                    .addHeader("User-Agent", "diamond" + "/" + versionCode + " (Android; " + "http" + "/" + appId + ")")
                    .build();
            // Sorting keys alphabetically makes formatUrlMap produce the same string to sign
            // whatever the insertion order; the comparator is plain String order.
            SortedMap<String, String> params = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            // The token is signed and sent only for a logged-in user, meaning a user ID greater
            // than 0.
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                params.put("token", UserInfoManager.INSTANCE.getToken());
            }
            params.put("device", OsInfoUtil.getDeviceInfo());
            params.put("imei", uuid);
            params.put("tune", channel);
            params.put("app", appId);
            params.put("timestamp", "" + TimeUtil.getTimestamp());
            // nextInt(999999) yields 0..999998, the modulo leaves it unchanged and +1 gives
            // 1..999999.
            params.put("randstr", String.valueOf(new Random().nextInt(999999) % 999999 + 1));
            // Any method other than GET or POST makes build2 throw, so such requests fail inside
            // this interceptor.
            ParamsContext paramsContext = new ParamsContext(request, params);
            Request requestNew = paramsContext.build2();

            return chain.proceed(requestNew);

        }
    }

    /**
     * Returns "" instead of null so the LID header value is never null, which OkHttp's header
     * builder would reject.
     */
    private static String getLID() {
        if (UserInfoManager.INSTANCE != null
                && UserInfoManager.INSTANCE.getLoginInfo() != null
                && !TextUtils.isEmpty(UserInfoManager.INSTANCE.getLoginInfo().getUid())) {
            return UserInfoManager.INSTANCE.getLoginInfo().getUid();
        } else {
            return "";
        }
    }

    /**
     * Logs each signed parameter on its own line with the token masked, followed by the sign; it
     * logs nothing for a null or empty map.
     */
    private static void printParams(Map<String, String> params, String paramsEncode) {
        if (params != null && params.size() > 0) {
            StringBuilder fmt = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                //token 不打印明文
                String value = "token".equals(p.getKey()) ? "***" : p.getValue();
                fmt.append("\n").append(p.getKey() + "=" + value);
            }
            RenovaceLogUtil.log(String.format("Params: { %s }", fmt.append("\n").append("_sign=" + paramsEncode).toString()));
        }
    }


    /**
     * Each implementation adds the request's original parameters into the given map, so the same
     * map is both signed and logged.
     */
    private interface IRequestParam {
        Request applyParams(Request request, Map<String, String> map);
    }

    private static class PostRequestParams implements IRequestParam {

        /**
         * Only FormBody POSTs are changed; JSON or multipart POST bodies pass through without the
         * common fields or "_sign".
         */
        @Override
        public Request applyParams(Request request, Map<String, String> map) {
            FormBody.Builder newBuilder = null;
            if (request.body() instanceof FormBody) {
                newBuilder = new FormBody.Builder();


                FormBody oldFormBody = (FormBody) request.body();//添加原有 post 请求参数
                for (int i = 0; i < oldFormBody.size(); i++) {
                    // An original form field with the same name as a common one, such as "app",
                    // overwrites it in the map. Because the new form is filled from the merged map
                    // afterwards, each name is sent once.
                    map.put(oldFormBody.name(i), oldFormBody.value(i));
                }

                for (String key : map.keySet()) {
                    newBuilder.add(key, map.get(key));
                }
                String paramsEncode = getMD5Sign(map);
                // "_sign" is added after the sign is computed, so it never becomes part of its own
                // input.
                FormBody formBody = newBuilder.add("_sign", paramsEncode).build();

                RenovaceLogUtil.log(String.format("url: { %s }", request.url().uri().toString()));
                printParams(map, paramsEncode);
                request = request.newBuilder().post(formBody).build();
            }
            return request;
        }
    }

    private static class GetRequestParams implements IRequestParam {

        /**
         * The common parameters are appended to a URL builder that still holds the original query
         * before the originals are merged into the map. For example, "?app=5" with appId "7" sends
         * app=5 and app=7, while the map signs app=5.
         */
        @Override
        public Request applyParams(Request request, Map<String, String> map) {
            HttpUrl url = request.url();

            //因为拿到的是只读的 需要通过下面建造者builder 进行对象的创建，
            // 从而才能把新的参数加入进去
            HttpUrl.Builder build = url.newBuilder();
            //添加新增加的请求参数
            for (String key : map.keySet()) {
                build.addQueryParameter(key, map.get(key));
            }
            //添加原有get 请求参数
            for (int i = 0; i < url.querySize(); i++) {
                map.put(url.queryParameterName(i), url.queryParameterValue(i));
            }
            String paramsEncode = getMD5Sign(map);

            //添加签名参数
            build.addQueryParameter("_sign", paramsEncode);
            // Logs the URL as it was before the added parameters.
            RenovaceLogUtil.log(String.format("url: %s", url.uri().toString()));
            printParams(map, paramsEncode);
            return request.newBuilder().url(build.build()).build();
        }
    }

    /**
     * Chooses the GET or POST strategy from the request method, compared without regard to case,
     * and applies the shared parameter map; requestParam is reassigned on each build2 call.
     */
    private static class ParamsContext {
        private Request request;
        private Map<String, String> params;
        private IRequestParam requestParam;

        public ParamsContext(Request request, Map<String, String> params) {
            this.request = request;
            this.params = params;
        }

        public Request build2() {
            switch (request.method().toUpperCase()) {
                case "GET":
                    requestParam = new GetRequestParams();
                    break;
                case "POST":
                    requestParam = new PostRequestParams();
                    break;
                default:
                    throw new RuntimeException("not support request method");

            }
            return requestParam.applyParams(request, params);
        }
    }
}
