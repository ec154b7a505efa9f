package com.quararen.gift.listener;

import com.quararen.base.been.GiftItemBean;

/** A gift tapped in a page of a gift tab; onRefresh asks the other pages to redraw. */
public interface OnGiftItemClickListener {
    void onGiftItemClick(GiftItemBean bean);

    void onRefresh();
}
