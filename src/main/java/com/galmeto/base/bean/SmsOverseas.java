package com.galmeto.base.bean;

/**
 * The reply to an SMS code request: the id of the message sent, which the later check sends back.
 */
public class SmsOverseas {
    private String smsid;

    public String getSmsId() {
        return smsid;
    }
}
