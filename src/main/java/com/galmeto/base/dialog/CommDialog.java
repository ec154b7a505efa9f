package com.galmeto.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * A confirm dialog with a title, a message and OK / cancel buttons. The dialog is built at most
 * once per instance; null strings leave the layout's own text (a notice that the account was
 * signed in elsewhere, with "exit" and "sign in again").
 */
public class CommDialog {
    private AlertDialog dialog = null;

    public interface Callback {
        void onOK();

        void onCancel();
    }

    public void CommDialog(Activity activity, String contnet, int btncolor, Callback callback) {
        CommDialog(activity, null, contnet, false, btncolor, null, null, callback);
    }

    /**
     * btncolor is a colour resource id for the OK button.
     */
    public void CommDialog(Activity activity, String title, String contnet, boolean hideCancle, int btncolor, String btnVerify, String btnCancel, Callback callback) {
        if (dialog != null || activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_common);

        TextView tvTitle = window.findViewById(R.id.tvTitle);
        TextView tvContent = window.findViewById(R.id.tvMsg);
        TextView btnExit = window.findViewById(R.id.tvCancel);
        TextView btnRelogin = window.findViewById(R.id.tvSure);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (contnet != null) {
            tvContent.setText(contnet);
        }
        if (btnVerify != null) {
            btnRelogin.setText(btnVerify);
        }
        if (btnCancel != null) {
            btnExit.setText(btnCancel);
        }
        btnRelogin.setTextColor(activity.getResources().getColor(btncolor));
        if (hideCancle) {
            btnExit.setVisibility(View.GONE);
        }
        btnExit.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        btnRelogin.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onOK();
            }
        });
    }

    /** Closes the dialog if it is showing. */
    public void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
