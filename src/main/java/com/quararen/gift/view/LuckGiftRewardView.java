/*
 * setReward writes the nickname and multiplier, then fades alpha from 1 to 0; the view stays
 * VISIBLE at alpha 0 afterwards, and each call starts again from full opacity.
 */
package com.quararen.gift.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.quararen.base.been.GiftLuckBean;

/** Shows a luck-gift win ("N倍奖励") that fades out over 2 s. */
public class LuckGiftRewardView extends AppCompatTextView {
    public LuckGiftRewardView(Context context) {
        super(context);
    }

    public LuckGiftRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReward(GiftLuckBean bean) {
        setText(bean.getNickname() + " " + bean.getLuck_reward_count() + "倍奖励");
        setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(2000).start();
    }
}
