/*
 * Builds its content in code: a dark-gray vertical list with one padded white text row per option,
 * shown as a focusable, wrap-content PopupWindow.
 */
package com.quararen.gift.view;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quararen.gift.listener.OnGifiNumSeletedListener;

import java.util.List;

/** The gift count popup: one row per option; a tap hands the option to the listener and closes. */
public class GiftNumSelectPopWindow extends PopupWindow {

    public GiftNumSelectPopWindow(Context context, List<String> options, OnGifiNumSeletedListener listener) {
        // The last argument makes the window focusable, so it takes key input such as back while
        // it is open.
        super(new LinearLayout(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.DKGRAY);
        for (String option : options) {
            TextView row = new TextView(context);
            row.setText(option);
            row.setTextColor(Color.WHITE);
            row.setPadding(32, 12, 32, 12);
            // The listener receives the option text exactly as shown, and the popup closes after
            // the listener returns.
            row.setOnClickListener(v -> {
                listener.onItemClick(option);
                dismiss();
            });
            list.addView(row);
        }
    }

    public void show(TextView anchor) {
        showAsDropDown(anchor);
    }
}
