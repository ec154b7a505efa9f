package com.calrovel.live.model;

/**
 * A site-wide danmaku of the global channel (VIP honour, system broadcast).
 */
public class AllDanmuModel {
    private String avatar;
    private String contents;
    private String uid;
    private String level;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getContents() {
        return contents;
    }

    public String getUid() {
        return uid;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
}
