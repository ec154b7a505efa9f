package com.quararen.ut.constans;

import android.content.pm.PackageInfo;

/**
 * Values read once at start and shared app-wide.
 */
public class Constants {
    public static String channel;
    public static PackageInfo appInfo;
}
