/*
 * Keeps at most one spinner dialog on the shared instance. Showing a new dialog first dismisses
 * the previous one, and cancelling drops the reference.
 */
package com.galmeto.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The one loading indicator the screens share: a spinner over the current screen until cancelled.
 */
public class LoadingDialog {
    private static final LoadingDialog INSTANCE = new LoadingDialog();
    private Dialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoadingDialog(Activity activity) {
        // A null or finishing activity shows nothing and leaves any earlier dialog as it was.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        cancelLoadingDialog();
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        // A transparent window background leaves only the spinner visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void cancelLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was already hidden, so the next show
        // starts fresh.
        dialog = null;
    }
}
