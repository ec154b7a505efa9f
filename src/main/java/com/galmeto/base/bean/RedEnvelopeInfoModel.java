package com.galmeto.base.bean;

/**
 * The room's goddess red envelope: the seconds it stays (0: none).
 */
public class RedEnvelopeInfoModel {
    private int goddessRedPack;

    public int getGoddessRedPack() {
        return goddessRedPack;
    }
}
