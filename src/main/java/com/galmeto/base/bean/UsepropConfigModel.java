package com.galmeto.base.bean;

/** The coin prices of the room props: a danmaku (barrage), a site-wide broadcast and a transfer. */
public class UsepropConfigModel {
    public String barrage;
    public String broadcast;
    public String transfer;
}
