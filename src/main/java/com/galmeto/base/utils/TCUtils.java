package com.galmeto.base.utils;

/**
 * Borrowed (owner: lead): only the members the IM and login classes use. The prefix here is a placeholder.
 */
public class TCUtils {
    private static final String IM_PREFIX = "im_";

    public static String addImPrefix(String id) {
        return id.startsWith(IM_PREFIX) ? id : IM_PREFIX + id;
    }

    /** Whether the text is a mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumValid(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
