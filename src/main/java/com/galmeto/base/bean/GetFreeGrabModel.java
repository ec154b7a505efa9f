package com.galmeto.base.bean;

/**
 * The room's free gift now: whether it can be given, the seconds and sends left of the round, and the gift.
 */
public class GetFreeGrabModel {
    private boolean iscangive;
    private int time_remain, num_remain, multiclick, grabid, round, cid, price;
    private String img, name, comment;

    public boolean isIscangive() {
        return iscangive;
    }

    public void setIscangive(boolean iscangive) {
        this.iscangive = iscangive;
    }

    public int getTime_remain() {
        return time_remain;
    }

    public int getNum_remain() {
        return num_remain;
    }

    public int getMulticlick() {
        return multiclick;
    }

    public int getGrabid() {
        return grabid;
    }

    public int getRound() {
        return round;
    }

    public int getCid() {
        return cid;
    }

    public int getPrice() {
        return price;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
