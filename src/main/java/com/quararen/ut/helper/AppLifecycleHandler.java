package com.quararen.ut.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quararen.logger.LogUtil;

/**
 * Follows whether the app is in the foreground by counting started activities, and logs each
 * switch between foreground and background.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleHandler handler;
    private int started;

    /** Both the Application and the launcher call it, so only the first counts. */
    public static void register(Application app) {
        if (handler == null) {
            handler = new AppLifecycleHandler();
            app.registerActivityLifecycleCallbacks(handler);
        }
    }

    public static void init(Application app) {
        register(app);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            LogUtil.d("app to foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) {
            LogUtil.d("app to background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
