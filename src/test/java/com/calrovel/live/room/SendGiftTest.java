package com.calrovel.live.room;

import static jalvario.shipin.app.Waits.await;
import static jalvario.shipin.app.Waits.failure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.service.RoomReposity;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.renovace2.RenovaceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sending a gift in the video room through RoomReposity against the stub server: the sender's
 * coins pay for it on the server; a gift the coins can't pay is refused with 502 (the code that
 * stops the combo and leads to the recharge prompt), a pack gift beyond the pack with 499.
 * The gifts go to 11001, whose small total keeps the seed ranks other tests read.
 */
@RunWith(RobolectricTestRunner.class)
public class SendGiftTest {
    private final RoomReposity repo = ReposityManager.getInstance().getReposity(RoomReposity.class);

    @Test
    public void sendingSpendsTheSendersCoins() throws Exception {
        // roses cost 10 each: 3 more roses leave 30 coins fewer
        int before = coinsAfterOneRose();
        CommonParseModel<GiftAnimationModel.DataBean> sent =
                await(repo.getBuygrab("10001", "11001", false, "1", "3", "0", 0, 0));
        assertEquals(200, sent.code);
        assertEquals(before - 30, Integer.parseInt(sent.data.getRemainCoins()));
    }

    @Test
    public void giftsBeyondTheCoinsOrThePackAreRefused() throws Exception {
        // 10002 has no coins: a sports car (5000) is refused
        Throwable error = failure(repo.getBuygrab("10002", "11001", false, "2", "1", "0", 0, 0));
        assertTrue(String.valueOf(error), error instanceof RenovaceException);
        assertEquals(502, ((RenovaceException) error).getCode());
        // 10001's pack holds 5 roses: 6 are refused, 5 go and cost no coins
        error = failure(repo.getBuygrab("10001", "11001", false, "1", "6", "1", 0, 0));
        assertEquals(499, ((RenovaceException) error).getCode());
        int coins = coinsAfterOneRose();
        assertEquals(String.valueOf(coins), await(repo.getBuygrab("10001", "11001", false, "1", "5", "1", 0, 0)).data.getRemainCoins());
    }

    private int coinsAfterOneRose() throws Exception {
        return Integer.parseInt(await(repo.getBuygrab("10001", "11001", false, "1", "1", "0", 0, 0)).data.getRemainCoins());
    }
}
