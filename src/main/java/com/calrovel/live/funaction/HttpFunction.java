package com.calrovel.live.funaction;

/**
 * Helpers for the API replies.
 */
public class HttpFunction {

    /** Whether a reply code (as text) is the success code 200. */
    public static boolean isSuc(String code) {
        return "200".equals(code);
    }
}
