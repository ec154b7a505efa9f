package com.quararen.base.been.room;

/**
 * One row of a ranking: the user, the total that ranks them (amount) and the gap to the row above
 * (diff_numval).
 */
public class RankingListModel {
    private String uid;
    private String nickname;
    private String avatar;
    private int level;
    private int sex;
    private String amount;
    private String diff_numval;

    public String getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getLevel() { return level; }
    public int getSex() { return sex; }
    public String getAmount() { return amount; }
    public String getDiff_numval() { return diff_numval; }
}
