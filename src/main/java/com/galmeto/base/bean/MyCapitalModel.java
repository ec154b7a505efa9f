package com.galmeto.base.bean;

/** The user's VIP level and shells (what received gifts earned). */
public class MyCapitalModel {
    private int vip_level;
    private String shell;

    public int getVip_level() {
        return vip_level;
    }

    public String getShell() {
        return shell;
    }
}
