package com.quararen.gift.listener;

import com.galmeto.base.bean.user.UserInfoModel;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.balance.DiamondsBean;

/**
 * What the voice-room gift panel hands to its host: sends done, a chest opened, and the taps on
 * recharge, shells, noble, luck rank, reward history and chest rules.
 */
public interface OnGiftListener {
    void onSendGiftSuccess(DiamondsBean diamondsBean, GiftItemBean giftItemBean, int num, String giftName, String preUrl, UserInfoModel userInfoModel);

    void onOpenChest(OpenChestGiftBean openChestGiftBean);

    void onSendComplete();

    void onRechargeClick();

    void onShellClick();

    void onLuckRankClick();

    void onRewardHistoryClick();

    void onOpenNobleClick();

    void onChestExplainClick();
}
