/*
 * Shows a non-cancelable dialog from the dialog_common_select layout with confirm, cancel and a
 * third select option, each mapped to one Callback method. CommDialog builds and shows the dialog
 * once and keeps it in a field, so calls after that change nothing. cancelDialog hides that
 * instance. showDialog brings the same one back, with its original text and callback.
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

public class CommDialogSelect {
    /**
     * Built lazily by CommDialog and shared by cancelDialog and showDialog. It is never cleared.
     */
    private AlertDialog dialog = null;

    public interface Callback {
        void onOK();
        void notTips();
        void onCancel();
    }

    /**
     * Captured only on the first CommDialog call. A null callback still lets all three buttons
     * dismiss the dialog.
     */
    private Callback mcallback;



    public void cancelDialog() {
        // Any exception from dismiss is printed and swallowed, so callers need no handling.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void CommDialog(Activity activity, String title, String contnet,String selectTitle, boolean hideCancle, int btncolor, String btnVerify, String btnCancel, Callback callback) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(activity).create();
            mcallback = callback;
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            // Shown before setContentView, so the layout below replaces the AlertDialog's own. A
            // finishing activity skips showing, but the views are still filled.
            if (!activity.isFinishing()) {
                dialog.show();
            }

            Window window = dialog.getWindow();

            WindowManager.LayoutParams lp = window.getAttributes();
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            window.setContentView(R.layout.dialog_common_select);

            TextView tvContent = (TextView) window.findViewById(R.id.tvMsg);
            TextView tvTitle = (TextView) window.findViewById(com.galmeto.R.id.tvTitle);
            TextView btnExit = (TextView) window.findViewById(R.id.tvCancel);
            TextView btnRelogin = (TextView) window.findViewById(R.id.tvSure);
            TextView tvSelect = (TextView) window.findViewById(R.id.tvSelect);

            // Every text argument is optional: null keeps the layout's default text.
            if (btnVerify != null) {
                btnRelogin.setText(btnVerify);
            }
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
            if (selectTitle !=null){
                tvSelect.setText(selectTitle);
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
            // The select option calls notTips rather than onOK or onCancel, then closes the dialog
            // like the other two buttons.
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mcallback != null) {
                        mcallback.notTips();
                    }
                    dialog.dismiss();
                }
            });
        }
    }
    public void showDialog() {
        // Does nothing before CommDialog has built the dialog or while it is already visible. It
        // does not check whether the activity is finishing.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
