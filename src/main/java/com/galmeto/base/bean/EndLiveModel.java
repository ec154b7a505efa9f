package com.galmeto.base.bean;

public class EndLiveModel {
    /** Set on the answer when the live was ended by a ban. */
    private boolean isBan;

    public boolean isBan() {
        return isBan;
    }

    public void setBan(boolean ban) {
        isBan = ban;
    }
}
