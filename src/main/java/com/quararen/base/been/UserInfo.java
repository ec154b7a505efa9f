package com.quararen.base.been;

/**
 * The logged-in user as the voice-room side keeps it.
 */
public class UserInfo {
    private int uid;
    private String nickname;
    private String avatar;
    private String room_id;
    private String vip_level;
    private String level;
    private String charm_level;
    private int is_tourist;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    public int is_tourist() {
        return is_tourist;
    }

    public void set_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }
}
