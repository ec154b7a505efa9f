package com.calrovel.live.funaction;

/**
 * Reading the API's reply codes.
 */
public class HttpFunction {

    /** Whether a reply code means success ("200"). */
    public static boolean isSuc(String code) {
        return "200".equals(code);
    }
}
