package com.quararen.ut;

import android.os.Build;

public class OsInfoUtil {

    /**
     * Brand, model and Android release, e.g. "Xiaomi MI 8 10".
     */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
    }
}
