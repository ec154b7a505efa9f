package com.galmeto.base.bean.user;

/**
 * The result of a login: who is logged in, the session token and the IM signature.
 */
public class LoginModel {
    private String uid;
    private String token;
    private String sig;
    private String level;
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private boolean isagent;
    /** Super manager: may mute site-wide, ban accounts and close lives. */
    private boolean ismanager;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setIsagent(boolean isagent) {
        this.isagent = isagent;
    }

    /** Whether the user has sent a grab-mic barrage ("1") or not; App.havesendgrab keeps it. */
    private String havesendgrab;

    public String isHavesendgrab() {
        return havesendgrab;
    }

    public boolean isIsagent() {
        return isagent;
    }

    public boolean getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    /** The user passed the real-name check. */
    private boolean auth;

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    /** Logged in through WeChat. */
    private boolean is_wx;

    public boolean isIs_wx() {
        return is_wx;
    }
}
