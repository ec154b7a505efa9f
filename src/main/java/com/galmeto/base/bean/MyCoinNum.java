package com.galmeto.base.bean;

/** The user's coins left. */
public class MyCoinNum {
    private String coin_ramin;

    public String getCoin_ramin() {
        return coin_ramin;
    }
}
