package com.quararen.dialog.inter;

/** A loading dialog. */
public interface ILoadDialog extends IDialog {
}
