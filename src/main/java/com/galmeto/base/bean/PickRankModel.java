package com.galmeto.base.bean;

/** A row of the month's support rank: the user, how many rewards and the coins they won. */
public class PickRankModel {
    private String uid;
    private String nickname;
    private int cnt;
    private String coin;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCnt() {
        return cnt;
    }

    public String getCoin() {
        return coin;
    }
}
