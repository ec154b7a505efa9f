package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** The gift panel's tab strip (lucky, luxurious, PK, backpack). */
public class GiftMagicIndicator extends MagicIndicator {
    public GiftMagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
