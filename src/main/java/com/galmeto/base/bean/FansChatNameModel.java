package com.galmeto.base.bean;

/**
 * The own fan group's name and its renames this month (num of allNum).
 */
public class FansChatNameModel {
    private String fans_name;
    private int num;
    private int allNum;

    public String getFans_name() {
        return fans_name;
    }

    public int getNum() {
        return num;
    }

    public int getAllNum() {
        return allNum;
    }
}
