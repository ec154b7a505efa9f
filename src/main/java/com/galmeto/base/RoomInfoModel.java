package com.galmeto.base;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class RoomInfoModel {
    private int topPK, topPK_user;
    private String fans_name;

    public String getFans_name() {
        return fans_name;
    }

    public int getTopPK() {
        return topPK;
    }

    public int getTopPK_user() {
        return topPK_user;
    }
}
