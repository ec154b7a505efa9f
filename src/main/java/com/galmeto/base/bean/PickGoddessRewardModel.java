package com.galmeto.base.bean;

public class PickGoddessRewardModel {
    /** 1: the user was picked by a goddess and has a reward. */
    private int is_pick;

    public int getIs_pick() {
        return is_pick;
    }
}
