package com.calrovel.live.model;

/**
 * A goddess notice of the global channel; isPickDanmaku 0 award, 1 pick, 2 kiss, 3 red envelope.
 */
public class GoddessDanmakuModel {
    private int isPickDanmaku;
    private String nickname;
    /** The goddess, and the coins won: award (one winner), all_award for all_nickname, send_coin for a supporter. */
    private String goddess_name, award, all_nickname, all_award, send_coin;
    private RedEnvelopeModel redEnvelopeModel;

    public void setIsPickDanmaku(int isPickDanmaku) {
        this.isPickDanmaku = isPickDanmaku;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public RedEnvelopeModel getRedEnvelopeModel() {
        return redEnvelopeModel;
    }

    public void setRedEnvelopeModel(RedEnvelopeModel redEnvelopeModel) {
        this.redEnvelopeModel = redEnvelopeModel;
    }

    public int getIsPickDanmaku() {
        return isPickDanmaku;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGoddess_name() {
        return goddess_name;
    }

    public String getAward() {
        return award;
    }

    public String getAll_nickname() {
        return all_nickname;
    }

    public String getAll_award() {
        return all_award;
    }

    public String getSend_coin() {
        return send_coin;
    }
}
