package com.calrovel.live.utils;

import android.app.Activity;
import android.view.WindowManager;

public class PubUtils {

    /** Full screen: the status bar is hidden while the activity shows. */
    public static void hideStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
