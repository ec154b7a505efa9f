package com.galmeto.base.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galmeto.base.bean.config.HostConfig;

/**
 * The hosts and ids the app talks to. The JVM system property "shipin.server" (a base URL such as
 * http://127.0.0.1:8080/) points every host at one server; without it the placeholder hosts stay.
 * The host config fetched at start replaces the hosts and is cached, so the next start begins
 * with it.
 */
public class EnvironmentConfig {
    private static final String SERVER = System.getProperty("shipin.server");
    private static final String CACHE = "environment_config";

    public static String HOST_CONFIG = SERVER != null ? SERVER + "config/host" : "https://config.example/config/host";
    public static String HOST_URL = SERVER != null ? SERVER : "https://api.example/";
    public static String HOST_WEB_URL = web(SERVER != null ? SERVER : "https://web.example");
    public static String STATIC = web(SERVER != null ? SERVER : "https://cdn.example");
    public static String HOST_ANLIAN_URL = HOST_WEB_URL;
    public static String HOST_GAME_URL = HOST_WEB_URL;
    public static String LITTLE_BEE_GAME_URL = HOST_GAME_URL + "/game/littleBee";
    public static String SMASH_EGG_GAME_URL = HOST_GAME_URL + "/game/smashEggs";
    public static String SINGLE_DOG_GAME_URL = HOST_GAME_URL + "/game/dogGame";
    public static String THREE_COUNT_GAME_URL = HOST_GAME_URL + "/game/sanguo";

    public static int AppId = 31;
    public static String IMSDK_BIGGROUDID = "@TGS#bigGroup";
    public static String IMSDK_VOICE_BIGGROUDID = "@TGS#voiceBigGroup";
    public static String ZC_APPKEY = "";
    public static String ZC_GROUPID = "";

    private static SharedPreferences preferences;
    private static Runnable logOut;

    private static String web(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Restores the hosts of the last host config, if one was cached.
     */
    public static void init(Application application) {
        preferences = application.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        if (preferences.contains("zsapi")) {
            apply(preferences.getString("zsapi", HOST_URL), preferences.getString("zsweb", HOST_WEB_URL),
                    preferences.getString("zsstatic", STATIC));
        }
    }

    /**
     * Applies a fetched host config and caches it for the next start.
     */
    public static void updateCahceConfig(HostConfig config) {
        apply(config.getZsapi(), config.getZsweb(), config.getZsstatic());
        if (preferences != null) {
            preferences.edit().putString("zsapi", HOST_URL).putString("zsweb", HOST_WEB_URL)
                    .putString("zsstatic", STATIC).apply();
        }
    }

    private static void apply(String api, String web, String statics) {
        HOST_URL = api;
        HOST_WEB_URL = web(web);
        STATIC = web(statics);
        HOST_ANLIAN_URL = HOST_WEB_URL;
        HOST_GAME_URL = HOST_WEB_URL;
        LITTLE_BEE_GAME_URL = HOST_GAME_URL + "/game/littleBee";
        SMASH_EGG_GAME_URL = HOST_GAME_URL + "/game/smashEggs";
        SINGLE_DOG_GAME_URL = HOST_GAME_URL + "/game/dogGame";
        THREE_COUNT_GAME_URL = HOST_GAME_URL + "/game/sanguo";
    }

    /**
     * What runs when the session must end (the Application's logout).
     */
    public static void setLogOut(Runnable logOut) {
        EnvironmentConfig.logOut = logOut;
    }
}
