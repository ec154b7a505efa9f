package com.galmeto.base.bean;

/** A room's goddess reward pool (IM notice and room info): pool price and the four kiss-award prices. */
public class GoddessModel implements java.io.Serializable {
    private String goddess_price;
    private String kiss_award_price_1;
    private String kiss_award_price_2;
    private String kiss_award_price_3;
    private String kiss_award_price_4;

    public String getGoddess_price() {
        return goddess_price;
    }

    public String getKiss_award_price_1() {
        return kiss_award_price_1;
    }

    public String getKiss_award_price_2() {
        return kiss_award_price_2;
    }

    public String getKiss_award_price_3() {
        return kiss_award_price_3;
    }

    public String getKiss_award_price_4() {
        return kiss_award_price_4;
    }
}
