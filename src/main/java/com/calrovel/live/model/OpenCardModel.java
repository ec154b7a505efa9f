package com.calrovel.live.model;

/** The sender of a goddess-card invite (IM message 70001). */
public class OpenCardModel {
    private String uid;
    private String nickname;

    public String getUid() {
        return uid;
    }
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
