package com.galmeto.base.bean;

/**
 * A free gift sent: the multiplier won, the coins left and the line to show.
 */
public class BuyFreeGrabModel {
    private int mutil;
    private String remainCoins, showMsg;

    public int getMutil() {
        return mutil;
    }

    public String getRemainCoins() {
        return remainCoins;
    }

    public String getShowMsg() {
        return showMsg;
    }
}
