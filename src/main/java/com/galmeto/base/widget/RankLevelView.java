package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A level badge: "Lv" and the level.
 */
public class RankLevelView extends AppCompatTextView {

    public RankLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLevel(int level) {
        setText("Lv" + level);
    }

    public void setLevel(String level) {
        setText("Lv" + level);
    }

    // The charm level, shown when it is not below the user level.
    public void setCharmLevel(String level) {
        setText("Lv" + level);
    }
}
