package com.galmeto.base.bean;

/**
 * A row of a fan group's ranking: the fan, support given, days of support in a row, fan card,
 * VIP and user levels and today's check-in rank (0 not yet).
 */
public class FansModel {
    private String avatar;
    private String nickname;
    private int assistance;
    private int continuity_day;
    private int fans_level;
    private String fans_name;
    private int vip_level;
    private int level;
    private int sign_rank;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAssistance() {
        return assistance;
    }

    public int getContinuity_day() {
        return continuity_day;
    }

    public int getFans_level() {
        return fans_level;
    }

    public String getFans_name() {
        return fans_name;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getLevel() {
        return level;
    }

    public int getSign_rank() {
        return sign_rank;
    }
}
