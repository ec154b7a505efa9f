package com.galmeto.base.bean;

/**
 * A gift a user has received: its image, name and how many.
 */
public class GiftWallModel {
    private String img;
    private String grab_name;
    private int num;

    public String getImg() { return img; }
    public String getGrab_name() { return grab_name; }
    public int getNum() { return num; }
}
