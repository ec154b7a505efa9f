package com.galmeto.base.bean;

public class EndLiveModel {
    // Not sent by the server: set on the answer when the live ended by a ban.
    private boolean ban;

    public void setBan(boolean ban) {
        this.ban = ban;
    }
}
