package com.galmeto.base.bean;

/**
 * A gift animation queued in App's gift lists.
 */
public class GiftAnimationModel {
    private int uid;
    /** The gift's kind: 1 lucky gift; 8 counts for neither of the host's totals. */
    public int cid;
    /** The host's lucky coins and shells of today after this gift. */
    private String luckcoin, dailyShell;
    /** The host's share of the price, in percent. */
    private String charge_assign;
    private int giftAmount, price;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class DataBean {
        /** The sender's coins left after the gift, as the server counts them. */
        private String remainCoins;

        public String getRemainCoins() {
            return remainCoins;
        }
    }

    public int getCid() {
        return cid;
    }

    public String getLuckcoin() {
        return luckcoin;
    }

    public String getDailyShell() {
        return dailyShell;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public int getGiftAmount() {
        return giftAmount;
    }

    public int getPrice() {
        return price;
    }
}
