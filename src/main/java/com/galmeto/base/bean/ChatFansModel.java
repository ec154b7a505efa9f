/*
 * A data holder for one member row, read through getters. The uid and the level fields are ints.
 */
package com.galmeto.base.bean;

/**
 * A member row of a fan group; noword 1 muted, 2 not, else no mute button.
 */
public class ChatFansModel {
    private int uid;
    private String nickname;
    private String avatar;
    private int fans_level;
    private int gnid;
    private int is_online;
    private int noword;
    private int vip_level;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getFans_level() {
        return fans_level;
    }

    public int getGnid() {
        return gnid;
    }

    public int getIs_online() {
        return is_online;
    }

    public int getNoword() {
        return noword;
    }

    /**
     * The only setter, so a row's noword value can be changed in place after the row is loaded.
     */
    public void setNoword(int noword) {
        this.noword = noword;
    }

    public int getVip_level() {
        return vip_level;
    }
}
