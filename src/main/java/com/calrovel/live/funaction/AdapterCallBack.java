package com.calrovel.live.funaction;

/**
 * Taps on a chat line: the welcome button (the "@nick" to answer with) and the line (the uid to show).
 */
public interface AdapterCallBack {
    void onClickWelcome(String msg);

    void onClickImage(String uid);
}
