/*
 * Configures an activity's status bar. setStatusBarStyle makes the bar transparent, lets content
 * draw beneath it and turns its icons dark. setStatusBarMode and setStatusBarDarkMode switch only
 * the light-status-bar bit, so the icons turn dark or light while the other system UI flags keep
 * their values.
 */
package com.quararen.ut;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Transparent status bar drawn over by the content, with dark icons. */
    public static void setStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This replaces every earlier visibility flag rather than adding to them;
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content lay out under the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** dark: dark status bar icons (for light backgrounds); otherwise light icons. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // The current flags are read first so only one bit changes: after setStatusBarStyle,
        // dark=false clears LIGHT_STATUS_BAR and both layout flags stay set.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setStatusBarMode(activity, dark);
    }
}
