package com.quararen.logger;

import android.util.Log;

/**
 * Logging through android.util.Log, with the tag and switch given by the config passed to init
 * (the defaults of LogConfig until then).
 */
public class LogUtil {
    private static LogConfig config = new LogConfig();

    public static void init(LogConfig logConfig) {
        config = logConfig;
    }

    /** Debug log; args, when given, fill the message as String.format does. */
    public static void d(String msg, Object... args) {
        tag(config.getTag()).log(args.length == 0 ? msg : String.format(msg, args));
    }

    public static void e(String msg) {
        tag(config.getTag()).e(null, msg);
    }

    public static void log(String msg) {
        tag(config.getTag()).log(msg);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static Logger withTag(String tag) {
        return tag(tag);
    }

    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void log(String msg) {
            if (config.isLoggable()) {
                Log.d(tag, msg);
            }
        }

        public void e(Throwable t, String msg) {
            if (config.isLoggable()) {
                Log.e(tag, msg, t);
            }
        }
    }
}
