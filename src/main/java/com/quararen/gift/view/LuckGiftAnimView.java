/*
 * addGift either adds to the running total, when canAccept matches sender, receiver and gift id,
 * or replaces the shown gift and restarts the count. Both paths reschedule a single delayed hide
 * on a main-thread Handler. reset, run by that hide or by a caller, clears the gift and count and
 * hides the view, which makes isShowing false.
 */
package com.quararen.gift.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararen.base.been.GiftMsgBean;
import com.quararen.base.utils.ImgUtil;

/**
 * One gift lane: sender, "送给 receiver gift", icon and "x count". While showing, it takes more of
 * the same gift from the same sender to the same receiver and adds up the count; 3 s after the
 * last gift it hides and is free again.
 */
public class LuckGiftAnimView extends LinearLayout {
    private static final long SHOW_TIME = 3000;
    private final TextView nameView;
    private final ImageView iconView;
    private final TextView numView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable object so that removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hide = this::reset;
    private GiftMsgBean current;
    private int count;

    public LuckGiftAnimView(Context context) {
        this(context, null);
    }

    public LuckGiftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        nameView = new TextView(context);
        iconView = new ImageView(context);
        numView = new TextView(context);
        addView(nameView);
        addView(iconView, new LayoutParams(80, 80));
        addView(numView);
        setVisibility(INVISIBLE);
    }

    public boolean isShowing() {
        return current != null;
    }

    /**
     * A lane showing nothing accepts no gift, though addGift still takes one there and starts a
     * new run.
     */
    public boolean canAccept(GiftMsgBean bean) {
        return current != null && current.getUserId() == bean.getUserId()
                && current.getToUserId() == bean.getToUserId() && current.getGiftId() == bean.getGiftId();
    }

    public void addGift(GiftMsgBean bean) {
        if (canAccept(bean)) {
            // Sends of 5 and then 10 of the same gift show x5 and then x15.
            count += bean.getGiftNum();
        } else {
            // A different gift replaces the current one at once, and its count is dropped.
            current = bean;
            count = bean.getGiftNum();
            nameView.setText(bean.getNickname() + " 送给 " + bean.getToUserName() + " " + bean.getGiftname());
            if (bean.getGiftIcon() != null) {
                // With no icon, the previous gift's icon stays in the view.
                ImgUtil.INSTANCE.loadImage(getContext(), bean.getGiftIcon(), iconView);
            }
            setVisibility(VISIBLE);
        }
        numView.setText("x" + count);
        // Removing the old hide first leaves one pending hide, so the lane hides 3 s after the
        // latest gift, not the first.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_TIME);
    }

    public void reset() {
        handler.removeCallbacks(hide);
        current = null;
        count = 0;
        setVisibility(INVISIBLE);
    }
}
