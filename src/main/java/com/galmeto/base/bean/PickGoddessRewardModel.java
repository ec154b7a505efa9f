package com.galmeto.base.bean;

/**
 * A support reward waiting to be shown: is_pick 1 when the user has one, with the goddess who won
 * the round the user supported and the coins won.
 */
public class PickGoddessRewardModel {
    private int is_pick;
    private String goddess_name;
    private String amount;

    public int getIs_pick() {
        return is_pick;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public String getAmount() {
        return amount;
    }
}
