package com.tortenex.cos;

import android.content.Context;

/**
 * Stand-in for the object-storage log upload (needs the storage cloud, not served): the remote
 * "upload your logs" request is received and nothing is sent.
 */
public class TortenexCosManager {
    public static void a(Context context, String uid, boolean log) {
    }
}
