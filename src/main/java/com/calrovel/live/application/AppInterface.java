package com.calrovel.live.application;

import android.content.Context;

import java.util.List;

/**
 * The start-up work App hands off: its folders and the third-party plug-ins.
 */
public interface AppInterface {
    void initDir(List<String> dirs);

    void initThirdPlugin(Context context);

    void destroy();
}
