package com.quararen.prouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Route navigation over ARouter. ARouter itself starts with the other SDKs once the user has
 * agreed to the privacy terms (BaseApplication.initRouter); until a caller passes a context,
 * navigation starts from the application init gave.
 */
public class PRouter {
    private static Application app;

    public static void init(Application app, String channel) {
        PRouter.app = app;
    }

    public static void navigate(Context context, Postcard postcard) {
        postcard.navigation(context != null ? context : app);
    }

    public static void navigate(Context context, String path) {
        navigate(context, ARouter.getInstance().build(path));
    }
}
