package com.galmeto.base.bean;

/** One reward of the user's support history: the winning goddess, the day and the coins won. */
public class PickHistoryModel {
    private String goddess_name;
    private String day;
    private String amount;

    public String getGoddess_name() {
        return goddess_name;
    }

    public String getDay() {
        return day;
    }

    public String getAmount() {
        return amount;
    }
}
