package com.quararen.dialog.inter;

/** What DialogHandlerImpl does with each of its dialogs. */
public interface IDialog {
    void setTitleText(String title);

    void setMessageText(String msg);

    void showDialog();

    boolean isDialogShowing();

    void dismiss();
}
