// Stand-in for the MSA OAID SDK (not served): this host has no device-id service, so InitSdk
// answers "unsupported device" (1008612) and never calls the listener; the caller then uses its fallback id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        return 1008612;
    }
}
