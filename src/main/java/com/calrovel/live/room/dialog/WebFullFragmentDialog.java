package com.calrovel.live.room.dialog;

import android.view.ViewGroup;
import android.view.Window;

import com.calrovel.live.R;

/**
 * In-room web page over the whole screen (the page draws its own panel on a transparent ground).
 */
public class WebFullFragmentDialog extends BaseWebDialog {

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_web_full;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
