package com.calrovel.live.model;

/**
 * A goddess notice of the global channel; isPickDanmaku 0 award, 1 pick, 2 kiss, 3 red envelope.
 */
public class GoddessDanmakuModel {
    private int isPickDanmaku;
    private String nickname;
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
}
