/*
 * Checks whether text looks like standard Base64 and decodes it with Android's Base64 using the
 * default flags.
 */
package com.calrovel.live.utils.string.security;

import android.util.Base64;

/**
 * Base64 of the system IM payloads.
 */
public class Base64Utils {
    public static boolean isCheck(String text) {
        return text.matches("[A-Za-z0-9+/\\r\\n]+={0,2}\\s*");
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
