package com.galmeto.base.bean;

/**
 * The user's real-name check: authstatus "0" not verified, "1" verified, "2" under review.
 */
public class AuthInfoModel {
    private String authstatus;

    public String getAuthstatus() {
        return authstatus;
    }
}
