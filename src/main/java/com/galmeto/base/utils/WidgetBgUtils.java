package com.galmeto.base.utils;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.base.R;

/**
 * Level badges: the level number on the wealth or charm badge.
 */
public class WidgetBgUtils {

    public static void setMinelLevelBg(TextView view, int level) {
        view.setText(String.valueOf(level));
        view.setBackgroundResource(R.drawable.level_bg_wealth);
    }

    public static void setCharmLevelBg(TextView view, int level) {
        view.setText(String.valueOf(level));
        view.setBackgroundResource(R.drawable.level_bg_charm);
    }

    /** The big wealth badge: the level number on the badge's background. */
    public static void setBigLevelBg(RelativeLayout layout, TextView view, int level) {
        view.setText(String.valueOf(level));
        layout.setBackgroundResource(R.drawable.level_bg_wealth);
    }

    /** The big charm badge: the level number on the charm background. */
    public static void setBigCharmLevelBg(RelativeLayout layout, TextView view, int level) {
        view.setText(String.valueOf(level));
        layout.setBackgroundResource(R.drawable.level_bg_charm);
    }
}
