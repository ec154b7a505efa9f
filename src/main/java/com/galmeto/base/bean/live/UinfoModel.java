/*
 * A plain data holder whose fields are filled in one go and then mostly read. Only five fields
 * have setters: liveManage, myconcern, showId, type and canWisper. Code that shows the card can
 * change just these afterwards, without building a new object.
 */
package com.galmeto.base.bean.live;

import com.galmeto.base.bean.GiftWallModel;

/**
 * A user as the room's user card shows them (the server's answer to getRoomUserInfo): profile,
 * counts, levels, labels, gift wall, the viewer's relation to them (myconcern = followed) and
 * their mutes, whether the viewer may whisper to them (canWisper, which the card sets for the host).
 * showId/type are set by the card when it hands the user on (@TA, whisper).
 */
public class UinfoModel {
    private String nickname;
    private String avatar;
    private String sex;
    private String city;
    private String sign;
    /**
     * The follow, fan and gift counts are strings, while the levels below are ints, so callers
     * must parse these before doing any arithmetic on them.
     */
    private String concern;
    private String fans;
    private String give;
    private int level;
    private int charm_level;
    private String vip_level;
    private int fans_level;
    private String fans_name;
    private int goodnum_type;
    /**
     * This can be null if the user has no gift wall, so check it before iterating.
     */
    private java.util.List<GiftWallModel> giftWall;
    /**
     * This count is kept apart from giftWall, so it can differ from that list's size.
     */
    private int giftWallTotal;
    private int isShowTop;
    private String guardlistTop;
    private int newLabel;
    private int isnewviplabel;
    private int isgoddesslabel;
    private int isCanSendCoin;
    /**
     * This and allTimes are read as a pair and have no setters, so they keep the values they were
     * filled with.
     */
    private int useTimes;
    private int allTimes;
    /**
     * This flag is read only, unlike liveManage below, which has a setter and can be changed after
     * the object is filled.
     */
    private boolean ismanager;
    private boolean liveManage;
    /**
     * The setter lets a follow or unfollow be recorded on this object, so the card stays current
     * without fetching the user again.
     */
    private boolean myconcern;
    private boolean noWords_all;
    private boolean noWords_live;
    private String showId;
    private String type;
    /**
     * Defaults to false until setCanWisper is called.
     */
    private boolean canWisper;

    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getSex() { return sex; }
    public String getCity() { return city; }
    public String getSign() { return sign; }
    public String getConcern() { return concern; }
    public String getFans() { return fans; }
    public String getGive() { return give; }
    public int getLevel() { return level; }
    public int getCharm_level() { return charm_level; }
    public String getVip_level() { return vip_level; }
    public int getFans_level() { return fans_level; }
    public String getFans_name() { return fans_name; }
    public int getGoodnum_type() { return goodnum_type; }
    public java.util.List<GiftWallModel> getGiftWall() { return giftWall; }
    public int getGiftWallTotal() { return giftWallTotal; }
    public int getIsShowTop() { return isShowTop; }
    public String getGuardlistTop() { return guardlistTop; }
    public int getNewLabel() { return newLabel; }
    public int getIsnewviplabel() { return isnewviplabel; }
    public int getIsgoddesslabel() { return isgoddesslabel; }
    public int getIsCanSendCoin() { return isCanSendCoin; }
    public int getUseTimes() { return useTimes; }
    public int getAllTimes() { return allTimes; }
    public boolean isIsmanager() { return ismanager; }
    public boolean isLiveManage() { return liveManage; }
    public void setLiveManage(boolean liveManage) { this.liveManage = liveManage; }
    public boolean isMyconcern() { return myconcern; }
    public void setMyconcern(boolean myconcern) { this.myconcern = myconcern; }
    public boolean isNoWords_all() { return noWords_all; }
    public boolean isNoWords_live() { return noWords_live; }
    public String getShowId() { return showId; }
    public void setShowId(String showId) { this.showId = showId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isCanWisper() { return canWisper; }
    public void setCanWisper(boolean canWisper) { this.canWisper = canWisper; }
}
