package com.quararen.dialog.inter;

import android.content.DialogInterface;

/** A dialog with a message and OK / cancel buttons. */
public interface ICustomDialog extends IDialog {
    void setPositiveButton(String text, DialogInterface.OnClickListener listener);

    void setNegativeButton(String text, DialogInterface.OnClickListener listener);
}
