package com.calrovel.live.application;

import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * Creates App's folders. The third-party plug-ins the app starts (Fresco, the IM) are started
 * where they are used, so there is nothing more to start or stop here.
 */
public class AppInterfaceImpl implements AppInterface {

    @Override
    public void initDir(List<String> dirs) {
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }

    @Override
    public void initThirdPlugin(Context context) {
    }

    @Override
    public void destroy() {
    }
}
