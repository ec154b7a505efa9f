package com.galmeto.base.bean;

/** A viewer of a video room as the member list gives it. */
public class MemberModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private String vip_level;
    /** 1: a real person (not a robot viewer). */
    private int is_realPeople;
    private boolean ismanager;
    /** 1: holds a goddess card, whose animated label is goddessCardsLabel. */
    private int goddessCards;
    private String goddessCardsLabel;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public int getIs_realPeople() {
        return is_realPeople;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public int getGoddessCards() {
        return goddessCards;
    }

    public String getGoddessCardsLabel() {
        return goddessCardsLabel;
    }
}
