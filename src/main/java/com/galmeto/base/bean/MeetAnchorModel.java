package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * A host one can meet (/app/livelistWithoutYJ); passed to PersonalDataActivity as a Serializable.
 */
public class MeetAnchorModel implements Serializable {
    private String uid;
    private String nickname;
    private String avatar;
    private String age;
    private String sign;
    private String sex;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getAge() { return age; }
    public String getSign() { return sign; }
    public String getSex() { return sex; }
}
