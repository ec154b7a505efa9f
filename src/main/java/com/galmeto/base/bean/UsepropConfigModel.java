package com.galmeto.base.bean;

/** The prices of the room's paid props: a danmaku, a site-wide broadcast and a transfer. */
public class UsepropConfigModel {
    public String barrage, broadcast, transfer;
}
