package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

import java.io.Serializable;

/**
 * The end-of-live summary: the live that ended (record) and today's totals: live seconds, balance,
 * diamonds gained and the estimated income.
 */
public class EndLiveModel implements Serializable {
    private LiveModel record;
    private String todayTimeSpan;
    private String todayBalanceNum;
    private String todayGain;
    private String todayEstimateNum;
    // Not sent by the server: set on the answer when the live ended by a ban.
    private boolean ban;

    public LiveModel getRecord() {
        return record;
    }

    public String getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public String getTodayBalanceNum() {
        return todayBalanceNum;
    }

    public String getTodayGain() {
        return todayGain;
    }

    public String getTodayEstimateNum() {
        return todayEstimateNum;
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }
}
