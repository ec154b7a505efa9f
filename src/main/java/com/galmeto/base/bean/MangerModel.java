/*
 * Holds a manager's uid, nickname and avatar, and exposes the nickname and avatar through getters.
 */
package com.galmeto.base.bean;

/**
 * A room manager (/live/groupmanage).
 */
public class MangerModel {
    private String uid;
    private String nickname;
    private String avatar;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
