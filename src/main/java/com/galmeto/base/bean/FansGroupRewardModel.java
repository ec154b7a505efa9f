package com.galmeto.base.bean;

/**
 * A received weekly new-fan reward: its level.
 */
public class FansGroupRewardModel {
    private int lv;

    public int getLv() {
        return lv;
    }
}
