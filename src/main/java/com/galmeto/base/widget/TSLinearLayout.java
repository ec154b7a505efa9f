package com.galmeto.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The gift panel's goddess-kiss tip row: a text child shows the reward number set on it.
 */
public class TSLinearLayout extends LinearLayout {
    private final TextView numberView;

    public TSLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberView = new TextView(context);
        addView(numberView);
    }

    public void setNumber(String number) {
        numberView.setText(number);
    }
}
