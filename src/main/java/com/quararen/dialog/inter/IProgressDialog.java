package com.quararen.dialog.inter;

/** A dialog showing progress of total. */
public interface IProgressDialog extends IDialog {
    void updateProgress(long total, long progress);

    void setCancelEnabled(boolean enabled);

    void setStyle(int style);
}
