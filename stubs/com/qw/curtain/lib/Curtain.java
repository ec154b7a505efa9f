// Stand-in for the curtain guide library (not served): shows a guide overlay, the top view layout
// over a dimmed full-screen window. The callers' layouts draw the highlight of the guided view
// themselves. A tap on the overlay closes it; so does Back when setCancelBackPressed(true).
package com.qw.curtain.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class Curtain {
    private final Context context;
    private boolean cancelBackPressed;
    private int topViewId;
    private CallBack callBack;

    public Curtain(Context context) {
        this.context = context;
    }

    public Curtain with(View which) {
        return this;
    }

    public Curtain setCancelBackPressed(boolean cancelBackPressed) {
        this.cancelBackPressed = cancelBackPressed;
        return this;
    }

    public Curtain setTopView(int layoutId) {
        topViewId = layoutId;
        return this;
    }

    public Curtain setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void show() {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x99000000);
        View topView = LayoutInflater.from(context).inflate(topViewId, root, false);
        root.addView(topView);
        root.setOnClickListener(v -> dialog.dismiss());
        IGuide guide = topView::findViewById;
        dialog.setContentView(root);
        dialog.setCancelable(cancelBackPressed);
        if (callBack != null) {
            dialog.setOnDismissListener(d -> callBack.onDismiss(guide));
        }
        dialog.show();
        if (callBack != null) {
            callBack.onShow(guide);
        }
    }

    public interface CallBack {
        void onShow(IGuide curtain);

        void onDismiss(IGuide iGuide);
    }
}
