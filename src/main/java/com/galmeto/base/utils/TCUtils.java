package com.galmeto.base.utils;

/**
 * Borrowed (owner: lead): only the members the IM classes use. The prefix here is a placeholder.
 */
public class TCUtils {
    private static final String IM_PREFIX = "im_";

    public static String addImPrefix(String id) {
        return id.startsWith(IM_PREFIX) ? id : IM_PREFIX + id;
    }
}
