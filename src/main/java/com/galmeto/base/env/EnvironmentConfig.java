package com.galmeto.base.env;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class EnvironmentConfig {
    public static String IMSDK_BIGGROUDID = "big_group";
}
