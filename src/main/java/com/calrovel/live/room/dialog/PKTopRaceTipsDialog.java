/*
 * Shows the title and message given to setData in a dialog that closes when its whole view is
 * tapped.
 */
package com.calrovel.live.room.dialog;

import android.widget.TextView;

import com.calrovel.live.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * The PK race tip: a title and a message, closed by a tap.
 */
public class PKTopRaceTipsDialog extends BaseDialogFragment {
    private String title, msg;

    /**
     * Call before the dialog is shown, because init copies both strings into the views only once.
     */
    public void setData(String title, String msg) {
        this.title = title;
        this.msg = msg;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pk_race_tips;
    }

    @Override
    public void init() {
        ((TextView) getView().findViewById(R.id.tvTitle)).setText(title);
        ((TextView) getView().findViewById(R.id.tvMsg)).setText(msg);
        getView().setOnClickListener(v -> dismiss());
    }
}
