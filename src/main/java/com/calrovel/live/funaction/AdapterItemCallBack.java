package com.calrovel.live.funaction;

/** Receives the label of the option picked in a list dialog. */
public interface AdapterItemCallBack {
    void onItemClick(String item);
}
