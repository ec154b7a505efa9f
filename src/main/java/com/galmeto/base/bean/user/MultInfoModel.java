/*
 * The editable profile as a mutable holder. Each of its nine fields has both a getter and a
 * setter, so code can change one field at a time. All fields are strings except avatarstatus,
 * which is an int.
 */
package com.galmeto.base.bean.user;

/**
 * The editable profile of a user.
 */
public class MultInfoModel {
    private String nickname;
    private String avatar;
    private String age;
    private String sex;
    private String level;
    private String sign;
    /**
     * Defaults to 0 when nothing sets it, so a missing value cannot be told apart from a real 0.
     */
    private int avatarstatus;
    /**
     * Province and city are set on their own, and nothing in this class keeps the two consistent
     * with each other.
     */
    private String province;
    private String city;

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

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getAvatarstatus() {
        return avatarstatus;
    }

    public void setAvatarstatus(int avatarstatus) {
        this.avatarstatus = avatarstatus;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
