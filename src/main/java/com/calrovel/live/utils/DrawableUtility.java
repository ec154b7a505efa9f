package com.calrovel.live.utils;

import com.calrovel.live.R;

/**
 * Badge drawables for levels and numbers; 0 means no badge.
 */
public final class DrawableUtility {
    private DrawableUtility() {
    }

    /** The fan-card background of a fans level: 1-3, 4-6 and 7 up. */
    public static int getFansLevel(int level) {
        return level <= 3 ? R.drawable.fans_level_bg_1 : level <= 6 ? R.drawable.fans_level_bg_2 : R.drawable.fans_level_bg_3;
    }

    /** The fans badge of the user card: the same backgrounds as the fan card. */
    public static int getCardFansLevelRes(int level) {
        return getFansLevel(level);
    }

    /** The VIP badge, none for level 0. */
    public static int getVipLevel(int level) {
        return level > 0 ? R.drawable.vip_level_badge : 0;
    }

    /** The pretty-number badge, none for gnid 0. */
    public static int getGoodNum(int gnid) {
        return gnid > 0 ? R.drawable.good_num_badge : 0;
    }
}
