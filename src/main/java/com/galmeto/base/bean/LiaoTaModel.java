package com.galmeto.base.bean;

/** The answer to "may I send this user coins" (isCanSendCoin): the coins the gift is worth. */
public class LiaoTaModel {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
