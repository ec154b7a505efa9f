package com.quararen.prouter;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Route navigation over ARouter.
 */
public class PRouter {

    /** ARouter itself needs only the app; the channel is taken for callers that pass it. */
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
