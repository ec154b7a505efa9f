package com.calrovel.live.model;

/**
 * A followed user in a pick list: nickname, avatar and whether it is picked.
 */
public class NewFollowModel {
    private String uid;
    private String nickname;
    private String avatar;
    private boolean isChoice;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isChoice() {
        return isChoice;
    }
}
