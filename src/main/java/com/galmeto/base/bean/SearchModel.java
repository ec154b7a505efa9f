package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

/**
 * A user found by search or offered as interesting; avroom is their live room while they are live,
 * is_yy 1 marks a voice-room host.
 */
public class SearchModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int is_yy;
    private boolean isFollow;
    private LiveModel avroom;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getIs_yy() { return is_yy; }
    public boolean isFollow() { return isFollow; }
    public void setFollow(boolean follow) { isFollow = follow; }
    public LiveModel getAvroom() { return avroom; }
}
