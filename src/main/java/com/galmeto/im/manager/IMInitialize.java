package com.galmeto.im.manager;

import android.content.Context;

import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * Holds the IM settings and the current user, and starts the SDK.
 */
public class IMInitialize {
    private static final IMInitialize instance = new IMInitialize();
    private SdkConfig sdkConfig;
    private UserinfoProvider userinfoProvider = UserinfoProvider.DEFAULT;

    public static IMInitialize getInstance() {
        return instance;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public UserinfoProvider getUserinfoProvider() {
        return userinfoProvider;
    }

    public void setUserinfoProvider(UserinfoProvider userinfoProvider) {
        this.userinfoProvider = userinfoProvider;
    }

    /**
     * Starts (or restarts) the SDK with the stored config. Call setSdkConfig first.
     */
    public void init(Context context) {
        V2TIMManager.getInstance().initSDK(context, sdkConfig.getSdkAppId());
    }

    /**
     * With isLogin, logs the provider's user in now and reports to callback; otherwise nothing.
     */
    public void registTCLoginCallback(V2TIMCallback callback, boolean isLogin) {
        if (isLogin) {
            V2TIMManager.getInstance().login(userinfoProvider.getUid(), userinfoProvider.getSign(), callback);
        }
    }
}
