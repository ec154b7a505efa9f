package com.calrovel.live.model;

/** A line of the room's gift-info list (borrowed minimal copy; wt-gift owns it). */
public class GiftInfoMsgModel {
    private int fromType;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }
}
