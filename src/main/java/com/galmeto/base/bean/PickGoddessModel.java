package com.galmeto.base.bean;

/**
 * The answer to one support of a goddess (1 to 4): that goddess's supporters and supports, the
 * user's own coins for her and the user's two kinds of support tickets left.
 */
public class PickGoddessModel {
    private int goddess;
    private int support_people;
    private int support_num;
    private String total_coin;
    private int ticket1_num;
    private int ticket2_num;

    public int getGoddess() {
        return goddess;
    }

    public int getSupport_people() {
        return support_people;
    }

    public int getSupport_num() {
        return support_num;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public int getTicket1_num() {
        return ticket1_num;
    }

    public int getTicket2_num() {
        return ticket2_num;
    }
}
