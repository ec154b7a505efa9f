/*
 * Builds a non-cancelable confirmation dialog from the dialog_auth layout, fills in an optional
 * title, message and button labels, and tints the confirm button. The longer AuthDialog method
 * does all the work. The shorter one forwards to it with no title, no custom labels and the cancel
 * button shown. The dialog is created only on the first call and kept in a field, so later calls
 * change nothing. Each button reports to the stored Callback first and then dismisses.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovel.live.R;

public class AuthDialog {
    /**
     * Null until the first AuthDialog call. Dismissing never resets it, so the guard in AuthDialog
     * skips any rebuild afterwards.
     */
    private AlertDialog dialog = null;

    public interface Callback {
        void onOK();

        void onCancel();
    }

    private Callback mcallback;

    /**
     * This is a void method, not a constructor, so it runs on an instance that already exists.
     */
    public void AuthDialog(Activity activity, String contnet, int btncolor, Callback callback) {
        AuthDialog(activity, null, contnet, false, btncolor, null, null, callback);
    }

    public void cancelDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void AuthDialog(Activity activity, String title, String contnet, boolean hideCancle, int btncolor, String btnVerify, String btnCancel, Callback callback) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
            mcallback = callback;
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Showing before setContentView lets the AlertDialog build its own layout first, so
            // the content set below replaces it. If the activity is finishing, the window is still
            // filled in but never shown.
            if (!activity.isFinishing()) {
                dialog.show();
            }

            Window window = dialog.getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_auth);

            TextView tvContent = (TextView) window.findViewById(com.galmeto.R.id.content);
            TextView tvTitle = (TextView) window.findViewById(R.id.title);
            TextView btnExit = (TextView) window.findViewById(R.id.btnExit);
            TextView btnRelogin = (TextView) window.findViewById(R.id.btnRelogin);

            if (btnVerify != null) {
                btnRelogin.setText(btnVerify);
            }
            // btncolor is a color resource id resolved through Resources, not a raw ARGB value.
            btnRelogin.setTextColor(activity.getResources().getColor(btncolor));

            if (title != null) {
                tvTitle.setText(title);
            }

            if (contnet != null) {
                tvContent.setText(contnet);
            }

            if (hideCancle) {
                btnExit.setVisibility(View.GONE);
            }

            if (btnCancel != null) {
                btnExit.setText(btnCancel);
            }

            btnExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mcallback != null) {
                        mcallback.onCancel();
                    }
                    dialog.dismiss();

                }
            });

            btnRelogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mcallback != null) {
                        mcallback.onOK();
                    }
                    dialog.dismiss();
                }
            });
        }
    }

}
