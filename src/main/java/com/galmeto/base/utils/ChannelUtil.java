/*
 * Reads the distribution channel through AppUtil, with an overload that falls back to a default
 * supplied by the caller.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quararen.ut.AppUtil;

/**
 * The distribution channel (AppUtil reads it from the manifest).
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        return AppUtil.getChannel(context);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String channel = AppUtil.getChannel(context);
        // TextUtils.isEmpty counts both null and "" as empty, so either one returns
        // defaultChannel.
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }
}
