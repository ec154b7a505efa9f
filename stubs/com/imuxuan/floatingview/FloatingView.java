// Stand-in for the floatingview library (not served): the app-wide floating window manager.
// attach puts the floating view on an activity, but nothing in the app gives it a view to show,
// so there is nothing to put.
package com.imuxuan.floatingview;

import android.app.Activity;

public class FloatingView {
    private static final FloatingView INSTANCE = new FloatingView();

    public static FloatingView get() {
        return INSTANCE;
    }

    public FloatingView attach(Activity activity) {
        return this;
    }
}
