/*
 * Each show method returns the dialog it opened, so callers can keep changing it, and each kind of
 * dialog has its own dismiss. The four showCustomDialog overloads add, in turn, an OK listener,
 * then a cancel listener, then custom button texts.
 */
package com.quararen.dialog;

import android.content.DialogInterface;

import com.quararen.dialog.inter.ICustomDialog;
import com.quararen.dialog.inter.ILoadDialog;
import com.quararen.dialog.inter.IProgressDialog;

/** Shows and dismisses the load, custom and progress dialogs of a screen. */
public interface IDialogHandler {
    ICustomDialog showCustomDialog(String title, String msg);

    ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener okListener);

    ICustomDialog showCustomDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener);

    ICustomDialog showCustomDialog(String title, String msg, String okText, DialogInterface.OnClickListener okListener, String cancelText, DialogInterface.OnClickListener cancelListener);

    void dismissCustomDialog();

    ILoadDialog showLoadDialog();

    ILoadDialog showLoadDialog(String title, String msg);

    void dismissLoadDialog();

    /**
     * total and progress are the same pair that IProgressDialog.updateProgress takes.
     */
    IProgressDialog showProgressDialog(long total, long progress);

    void dismissProgressDialog();
}
