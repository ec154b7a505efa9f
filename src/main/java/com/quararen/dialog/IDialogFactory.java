/*
 * Each method returns a class, not an instance, so a new dialog can be built for each Context.
 * DefaultDialogFactory returns the three nested classes below. CustomDialog wraps AlertDialog and
 * LoadDialog wraps ProgressDialog. ProgressBarDialog extends LoadDialog, so it is an ILoadDialog
 * too. The IDialog methods map one to one onto platform calls, and dismiss is met by the inherited
 * Dialog.dismiss.
 */
package com.quararen.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

/**
 * Names the dialog classes DialogHandlerImpl creates; each needs a public constructor taking a
 * Context.
 */
public interface IDialogFactory {
    Class<? extends ICustomDialog> customDialogClass();

    Class<? extends ILoadDialog> loadDialogClass();

    Class<? extends IProgressDialog> progressDialogClass();

    /** The platform dialogs. */
    class DefaultDialogFactory implements IDialogFactory {
        @Override
        public Class<? extends ICustomDialog> customDialogClass() {
            return CustomDialog.class;
        }

        @Override
        public Class<? extends ILoadDialog> loadDialogClass() {
            return LoadDialog.class;
        }

        @Override
        public Class<? extends IProgressDialog> progressDialogClass() {
            return ProgressBarDialog.class;
        }
    }

    class CustomDialog extends AlertDialog implements ICustomDialog {
        public CustomDialog(Context context) {
            super(context);
        }

        @Override
        public void setTitleText(String title) {
            setTitle(title);
        }

        @Override
        public void setMessageText(String msg) {
            setMessage(msg);
        }

        @Override
        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            setButton(BUTTON_POSITIVE, text, listener);
        }

        @Override
        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            setButton(BUTTON_NEGATIVE, text, listener);
        }

        @Override
        public void showDialog() {
            show();
        }

        @Override
        public boolean isDialogShowing() {
            return isShowing();
        }
    }

    class LoadDialog extends ProgressDialog implements ILoadDialog {
        public LoadDialog(Context context) {
            super(context);
        }

        @Override
        public void setTitleText(String title) {
            setTitle(title);
        }

        @Override
        public void setMessageText(String msg) {
            setMessage(msg);
        }

        @Override
        public void showDialog() {
            show();
        }

        @Override
        public boolean isDialogShowing() {
            return isShowing();
        }
    }

    /** Shows progress as a percentage of total. */
    class ProgressBarDialog extends LoadDialog implements IProgressDialog {
        public ProgressBarDialog(Context context) {
            super(context);
        }

        @Override
        public void updateProgress(long total, long progress) {
            // Scales to a 0 to 100 value for the default maximum of 100. With total 400 and
            // progress 100, the result is 100*100/400 = 25. A total of zero or below gives 0
            // rather than dividing by zero. The multiplication happens in long, and only the
            // result is cast to int.
            setProgress(total > 0 ? (int) (progress * 100 / total) : 0);
        }

        @Override
        public void setCancelEnabled(boolean enabled) {
            // Decides whether the back key cancels the dialog.
            setCancelable(enabled);
        }

        @Override
        public void setStyle(int style) {
            // Takes a ProgressDialog style such as STYLE_HORIZONTAL, which draws the bar that
            // updateProgress fills. The default spinner does not show the percentage. Set the
            // style before the dialog is first shown.
            setProgressStyle(style);
        }
    }
}
