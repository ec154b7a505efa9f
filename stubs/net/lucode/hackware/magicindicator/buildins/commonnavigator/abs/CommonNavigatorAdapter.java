// Stand-in for MagicIndicator (not served): gives CommonNavigator its titles and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Null draws no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
