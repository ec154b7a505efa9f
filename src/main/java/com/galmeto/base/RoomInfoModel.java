package com.galmeto.base;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class RoomInfoModel {
    private int topPK, topPK_user;

    public int getTopPK() {
        return topPK;
    }

    public int getTopPK_user() {
        return topPK_user;
    }
}
