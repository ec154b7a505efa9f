package com.galmeto.base.bean.config;

/**
 * The hosts the app talks to: the API, the web pages and the static files.
 */
public class HostConfig {
    private String zsapi;
    private String zsweb;
    private String zsstatic;

    public String getZsapi() {
        return zsapi;
    }

    public String getZsweb() {
        return zsweb;
    }

    public String getZsstatic() {
        return zsstatic;
    }
}
