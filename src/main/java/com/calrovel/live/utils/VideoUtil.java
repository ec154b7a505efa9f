package com.calrovel.live.utils;

import android.content.Context;

import com.quararen.ut.AppCache;

/**
 * The application context for the video pages.
 */
public class VideoUtil {

    public static Context getContext() {
        return AppCache.getContext();
    }
}
