package com.galmeto.base.dialog;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

/**
 * In-room web page (BaseWebDialog2's bridge) in a dialog in the middle of the screen; the caller
 * picks the layout (its size) with {@link #setLayout(int)}, the page sits in its web_container.
 */
public class WebCenterFragmentDialog extends BaseWebDialog2 {

    private int layoutId = R.layout.dialog_fragment_liveroom_web;

    public void setLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public int getViewLayoutId() {
        return layoutId;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }
}
