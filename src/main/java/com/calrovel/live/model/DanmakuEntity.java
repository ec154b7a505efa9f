/*
 * Holds one danmaku as public fields plus a setter for each; getters cover only headPic, msg,
 * level and nickName. Code can fill a line through the setters or by writing the fields directly,
 * since both reach the same fields.
 */
package com.calrovel.live.model;

/**
 * One danmaku: sender, text, level and kind (type 0 room, 1 site-wide; danmuType e.g. "viphonor").
 */
public class DanmakuEntity {
    public int type;
    public String headPic;
    public String msg;
    /**
     * The sender id is kept as a String here, while ChatLineModel keeps its userId as an int.
     */
    public String userId;
    public String level;
    public String nickName;
    public String danmuType;

    public void setType(int type) {
        this.type = type;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setDanmuType(String danmuType) {
        this.danmuType = danmuType;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMsg() {
        return msg;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }
}
