/*
 * Builds a bottom sheet in code: one centred row per given text, plus a "取消" row when the list has
 * none. The rows sit in a white vertical list on a title-less dialog placed at the bottom of the
 * screen at full width. The four public methods differ only in the callback type they take, and
 * each passes that callback's onItemClick as the pick handler.
 */
package com.calrovel.live.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovel.live.funaction.AdapterItemCallBack;

import java.util.List;

/**
 * Bottom sheets of text options (more menu, report reasons): a tap on an option closes the sheet
 * and hands its text to the callback; "取消" only closes it.
 */
public class DialogchangHeadImage<T> {

    public void DialogReport1(Context context, AdapterItemCallBack callBack, List<String> items) {
        show(context, items, callBack::onItemClick);
    }

    public void DialogReport(Context context, AdapterItemCallBack callBack, List<String> items) {
        show(context, items, callBack::onItemClick);
    }

    public void DialogLiveReport(Context context, AdapterItemCallBack callBack, List<String> items) {
        show(context, items, callBack::onItemClick);
    }

    public void showOptions(Context context, com.quararen.living.callback.AdapterItemCallBack callBack, List<String> items) {
        show(context, items, callBack::onItemClick);
    }

    private interface Pick {
        void onPick(String text);
    }

    private void show(Context context, List<String> items, Pick pick) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // An empty list shows only the cancel row.
        for (String item : items) {
            TextView row = new TextView(context);
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(Color.parseColor("#333333"));
            // The padding is 36 px at top and bottom and is not scaled by density.
            row.setPadding(0, 36, 0, 36);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                // Every row dismisses the dialog before picking, and a row whose text is "取消" only
                // closes it, even when the caller listed that text.
                if (!"取消".equals(item)) pick.onPick(item);
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The cancel row is added only when it is absent, so a "取消" the caller listed is not shown
        // twice; this added row keeps the default text colour.
        if (!items.contains("取消")) {
            TextView cancel = new TextView(context);
            cancel.setText("取消");
            cancel.setGravity(Gravity.CENTER);
            cancel.setPadding(0, 36, 0, 36);
            cancel.setOnClickListener(v -> dialog.dismiss());
            list.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity, full width and wrapped height turn the dialog into a sheet along the
            // bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
