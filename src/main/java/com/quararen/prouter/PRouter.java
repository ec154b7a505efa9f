package com.quararen.prouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Route navigation over ARouter.
 */
public class PRouter {

    /** The channel names the build the routes are set up for; ARouter needs only the app. */
    public static void init(Application app, String channel) {
        ARouter.init(app);
    }

    public static void navigate(Context context, Postcard postcard) {
        postcard.navigation(context);
    }

    public static void navigate(Context context, String path) {
        navigate(context, ARouter.getInstance().build(path));
    }
}
