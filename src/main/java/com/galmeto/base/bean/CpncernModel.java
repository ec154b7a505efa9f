package com.galmeto.base.bean;

/**
 * A row of a follow or fans list. isFollow: whether the viewer follows this user (null: no button).
 */
public class CpncernModel {
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;
    private Boolean isFollow;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getSign() { return sign; }
    public Boolean isFollow() { return isFollow; }
    public Boolean getFollow() { return isFollow; }
    public void setFollow(Boolean follow) { isFollow = follow; }
}
