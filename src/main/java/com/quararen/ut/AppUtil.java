/*
 * Reads facts about the app's own package from the PackageManager: package info, version code,
 * label and channel, each looked up by the given context's package name.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app: package info, version code, label and channel.
 */
public class AppUtil {

    public static PackageInfo getAppInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context ctx) {
        PackageInfo info = getAppInfo(ctx);
        // The version code is 0 when no package info was found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context ctx) {
        // loadLabel resolves the manifest label, including a string-resource label, through the
        // PackageManager.
        return ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()).toString();
    }

    /**
     * The channel is the manifest meta-data "UMENG_CHANNEL"; "" when the manifest names none.
     */
    public static String getChannel(Context ctx) {
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without meta-data leaves metaData null, and a missing key gives null;
            // both cases become "".
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
