/*
 * Builds a separate OkHttp client for multipart uploads. Its RequestInterceptor adds the same
 * device and app headers as the main client. For multipart bodies it rebuilds the form from the
 * common parameters plus every original part, signs the common parameters together with the text
 * fields using AppHttpConfig.getMD5Sign, and appends an "_sign" part. Any other body is sent with
 * the added headers only.
 */
package com.galmeto.base.config;

import com.tortenex.deviceunique.OAIDHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.quararen.http.DefaultHttpConfig;
import com.quararen.renovace2.Util.RenovaceLogUtil;
import com.quararen.renovace2.interceptor.RenovaceLogInterceptor;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.quararen.ut.OsInfoUtil;
import com.quararen.ut.SpUtil;
import com.quararen.ut.TimeUtil;
import com.quararen.ut.constans.FileConstants;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.ChannelUtil;
import com.galmeto.base.utils.Utility;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

@NBSInstrumented
public class UploadHttpConfig extends DefaultHttpConfig {


    /**
     * Only RequestInterceptor and a network log interceptor are added; the connect timeout is set
     * after client(builder), so it overrides any value the superclass applied.
     */
    @Override
    public OkHttpClient client() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new RequestInterceptor());
        client(builder);
        //拦截网络日志打印
        builder.addNetworkInterceptor(new RenovaceLogInterceptor());
        builder.retryOnConnectionFailure(true);


        builder.connectTimeout(5000, TimeUnit.MILLISECONDS);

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
     * Shares the header and signing setup of the main interceptor, but here the UUID is never
     * recomputed when empty, and LID is the numeric user ID.
     */
    private static class RequestInterceptor implements Interceptor {
        private static String channel = ChannelUtil.getChannel(AppCache.getContext());
        private static int versionCode = AppUtil.getVersionCode(AppCache.getContext());
        private static String appId = "" + BaseApplication.Companion.getAppId();
        private static String uuid = SpUtil.getInstance(SPConstant.Config.INSTANCE.getSpName()).getString(SPConstant.Config.INSTANCE.getUUID(),
                OAIDHelper.Companion.getUniqueId(AppCache.getContext(), channel + versionCode + appId));
        private static String quotePattern = "\"(.*)\"";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .addHeader("DEVICE", OsInfoUtil.getDeviceInfo())
                    .addHeader("OS", Utility.getBuildVersion())
                    .addHeader("UUID", uuid)
                    .addHeader("app", appId)
                    .addHeader("v", "" + versionCode)
                    .addHeader("LID", UserInfoManager.INSTANCE.getUserId() + "")
                    .addHeader("TUNE", channel)
                    .addHeader("AUTHORIZECODE", UserInfoManager.INSTANCE.getToken())
                    .addHeader("User-Agent", "diamond" + "/" + versionCode + " (Android; " + "http" + "/" + appId + ")")
                    .build();
            // Captured after the headers are added, so the rebuilt request below keeps them.
            Headers headers = request.headers();
            SortedMap<String, String> params = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            if (UserInfoManager.INSTANCE.getUserId() > 0) {
                params.put("token", UserInfoManager.INSTANCE.getToken());
            }
            params.put("device", OsInfoUtil.getDeviceInfo());
            params.put("imei", uuid);
            params.put("tune", channel);
            params.put("app", appId);
            params.put("timestamp", "" + TimeUtil.getTimestamp());
            // Gives a number from 1 to 999999, as in the main interceptor.
            params.put("randstr", String.valueOf(new Random().nextInt(999999) % 999999 + 1));
            RequestBody body = request.body();
            //添加请求参数
            if (body instanceof MultipartBody) {
                //将原始的RequestBody Map出键值对
                MultipartBody multipartBody = (MultipartBody) body;
                // MultipartBody cannot be changed, so a new FORM (multipart/form-data) body is
                // built with a new boundary.
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                //设置为form格式
                multipartBodyBuilder.setType(MultipartBody.FORM);

                // The common parameters come first as form parts in sorted key order, then every
                // original part in its original order.
                for (String key : params.keySet()) {
                    multipartBodyBuilder.addFormDataPart(key, params.get(key));
                }
                //添加进部分加密参数  目的 是为了进行签名
                for(int i=0;i<multipartBody.size();i++){
                    // A text part named like a common parameter overwrites that entry in the
                    // signed map, but both parts are still sent.
                    addPartToParams(multipartBody.part(i),params);
                    //添加可以请求信息 同时body作为新的请求内容
                    multipartBodyBuilder.addPart(multipartBody.part(i));
                }
                // The sign covers the common parameters and the text parts only; file parts are
                // left out of the signed map.
                String paramsEncode = AppHttpConfig.getMD5Sign(params);
                //添加新的加密字段
                MultipartBody multipartBodyUpdate = multipartBodyBuilder.addFormDataPart("_sign",
                        paramsEncode).build();

                RenovaceLogUtil.log(String.format("url: { %s }", request.url().uri().toString()));
                printParams(params, paramsEncode);
                request = request.newBuilder().headers(headers)
                        .post(multipartBodyUpdate).build();
            }


            return chain.proceed(request);
        }

        /**
         * Writes the body into a buffer and reads it back as UTF-8; an IOException gives "".
         */
        private String bodyToString(RequestBody request) {
            final Buffer buffer = new Buffer();
            try {
                request.writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                e.printStackTrace();
            } finally {
                buffer.clear();
            }
            return "";
        }

        /**
         * Reads the part's first header, as in `form-data; name="title"`. Splitting on ';' and
         * then '=' gives "name" → "\"title\"", and the quotes are stripped to "title". Parts with
         * no headers, or whose first header mentions "filename", are skipped, so file contents are
         * never read into the map.
         */
        private void addPartToParams(MultipartBody.Part part, Map<String, String> params) {
            RequestBody partRequestBody = part.body();
            Headers headers = part.headers();

            //只针对非文件上传
            if (headers.size() > 0) {
                String headerValue = headers.value(0);
                //找出name 后的 参数名 可能带"" 需要过滤
                if(headerValue.contains("filename")){
                    //不考虑文件上传
                    return;
                }
                String[] headerValueArr = headerValue.split(";");
                Map<String,String> headerValueMap=new HashMap<>();
                for(String value:headerValueArr){
                    if(value.contains("=")){
                        String[] keyValue= value.split("=");
                        headerValueMap.put(keyValue[0].trim(),keyValue[1].trim());
                    }
                }
                String name=headerValueMap.get("name");
                //如果需要过滤 双引号
                Matcher matcher=Pattern.compile(quotePattern).matcher(name);
                // quotePattern matches when the name contains two double quotes, and the first and
                // last characters are then dropped. A header with no name attribute leaves name
                // null, and matcher throws NullPointerException.
                if(matcher.find()){
                    //部分参数 带双引号
                    name=name.substring(1,name.length()-1);
                }
                //根据不同情况 进行添加
                String value=bodyToString(partRequestBody);
                params.put(name,value);
            }
        }
    }
}
