package com.galmeto.base.bean;

/**
 * A gift animation queued in App's gift lists.
 */
public class GiftAnimationModel {
    private int uid;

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
}
