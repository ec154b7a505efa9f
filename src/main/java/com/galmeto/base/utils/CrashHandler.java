package com.galmeto.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to crash.log in the app's files folder, then hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;
    private File file;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        file = new File(context.getFilesDir(), "crash.log");
        // A second launch in the same process finds this handler already there and keeps the first one's.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(file, true))) {
            e.printStackTrace(writer);
        } catch (Exception ignored) {
            // the crash is still handed on below
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
