package com.quararen.gift.listener;

/** A count picked in the gift count popup ("1" ... "1314" or "全部"). */
public interface OnGifiNumSeletedListener {
    void onItemClick(String item);
}
