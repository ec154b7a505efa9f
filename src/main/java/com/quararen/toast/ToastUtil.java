/*
 * Shows short or long toasts, with either a given context or the application context.
 */
package com.quararen.toast;

import android.content.Context;
import android.widget.Toast;

import com.quararen.ut.AppCache;

public class ToastUtil {

    public static void show(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows through the application context. */
    public static void show(String msg) {
        // AppCache.init must have run first, or the context here is null.
        show(AppCache.getContext(), msg);
    }

    public static void showLong(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
