package com.quararen.gift.listener;

import com.galmeto.base.bean.user.UserInfoModel;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.balance.DiamondsBean;

/**
 * The outcome of one SendGiftVm.sendGift, by the tab the gift came from; onComplete ends every
 * successful send.
 */
public interface OnSendGiftListener {
    void onPackGiftSent(int num, GiftItemBean giftItemBean, DiamondsBean diamondsBean);

    void onChestOpened(OpenChestGiftBean openChestGiftBean, GiftItemBean giftItemBean);

    void onComplete();

    void onBalanceRefresh(DiamondsBean diamondsBean);

    void onBalanceChanged(DiamondsBean diamondsBean);

    void onSendSuccess(DiamondsBean diamondsBean, GiftItemBean giftItemBean, int num, String giftName, String preUrl, UserInfoModel userInfoModel);

    void onGuardGiftSent(int num, DiamondsBean diamondsBean);
}
