package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrovel.live.utils.DrawableUtility;

/**
 * A fan card: the group's fan name on the background of the member's fans level.
 */
public class FansLevelView extends AppCompatTextView {
    public FansLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
    }

    public void setLevel(int level, String fansName) {
        setText(fansName);
        setBackgroundResource(DrawableUtility.getFansLevel(level));
    }
}
