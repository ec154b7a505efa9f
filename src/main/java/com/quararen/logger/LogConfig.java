package com.quararen.logger;

/**
 * What LogUtil.init takes: the default tag and whether anything is logged. The app's own
 * config extends it and overrides what it needs.
 */
public class LogConfig {

    public String getTag() {
        return "LogUtil";
    }

    public boolean isLoggable() {
        return true;
    }
}
