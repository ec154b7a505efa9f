package com.calrovel.live.application;

import android.content.Context;

import com.galmeto.im.SdkConfig;
import com.galmeto.im.UserinfoProvider;
import com.galmeto.imengine.ImEngine;

import java.io.File;
import java.util.List;

/**
 * Creates App's folders and starts the IM engine (the user's details reach it at login).
 */
public class AppInterfaceImpl implements AppInterface {
    /** The IM service's id for this app; the IM stand-in serves any id. */
    private static final int IM_SDK_APP_ID = 1400000000;

    @Override
    public void initDir(List<String> dirs) {
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    @Override
    public void initThirdPlugin(Context context) {
        ImEngine.getInstance().init(new SdkConfig(IM_SDK_APP_ID), UserinfoProvider.DEFAULT);
    }

    @Override
    public void destroy() {
        ImEngine.getInstance().imLogout(null);
    }
}
