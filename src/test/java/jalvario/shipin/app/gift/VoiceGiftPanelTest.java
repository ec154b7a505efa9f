package jalvario.shipin.app.gift;

import static jalvario.shipin.app.gift.GiftTestSupport.await;
import static jalvario.shipin.app.gift.GiftTestSupport.diamonds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.galmeto.base.bean.user.UserInfoModel;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.OpenChestGiftBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.balance.DiamondsBean;
import com.quararen.gift.GiftManager;
import com.quararen.gift.R;
import com.quararen.gift.fragment.GiftFragment;
import com.quararen.gift.listener.OnGiftListener;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.Installer;

/**
 * The voice room's gift panel: a gift picked and sent to the host costs the sender diamonds; a
 * chest opened tells what it gave.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceGiftPanelTest {

    /** The session set here was never joined: later room tests must not leave it. */
    @After
    public void dropRoomSession() {
        AudioRoomManager.INSTANCE.roomSession(null);
    }

    @Test
    public void sendingARoseToTheHostSpendsTenDiamonds() throws Exception {
        GiftFragment panel = openPanel("10002", "token-10002-7d41e0");
        int before = diamonds("10002");
        TextView money = panel.getView().findViewById(R.id.tv_money);
        await(() -> money.getText().toString().equals(before + ">"), "the wallet on screen");
        ViewPager tabs = panel.getView().findViewById(R.id.vp_fragment);
        assertEquals(3, tabs.getAdapter().getCount());

        send(panel, 0, 0, "玫瑰");

        await(() -> money.getText().toString().equals(String.valueOf(before - 10)), "the balance after sending");
        assertEquals(before - 10, diamonds("10002"));
    }

    @Test
    public void aGiftDearerThanTheWalletIsRefusedAndCostsNothing() throws Exception {
        GiftFragment panel = openPanel("10003", "token-10003-e6b253");
        int before = diamonds("10003");
        TextView money = panel.getView().findViewById(R.id.tv_money);
        await(() -> money.getText().toString().equals(before + ">"), "the wallet on screen");

        send(panel, 0, 1, "跑车");

        await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        assertEquals(before + ">", money.getText().toString());
        assertEquals(before, diamonds("10003"));
    }

    @Test
    public void anOpenedChestTellsWhatItGave() throws Exception {
        GiftFragment panel = openPanel("10002", "token-10002-7d41e0");
        OpenChestGiftBean[] opened = {null};
        panel.setGiftListener(new OnGiftListener() {
            public void onSendGiftSuccess(DiamondsBean d, GiftItemBean g, int num, String name, String url, UserInfoModel u) {
            }

            public void onOpenChest(OpenChestGiftBean bean) {
                opened[0] = bean;
            }

            public void onSendComplete() {
            }

            public void onRechargeClick() {
            }

            public void onShellClick() {
            }

            public void onLuckRankClick() {
            }

            public void onRewardHistoryClick() {
            }

            public void onOpenNobleClick() {
            }

            public void onChestExplainClick() {
            }
        });
        int before = diamonds("10002");
        ((ViewPager) panel.getView().findViewById(R.id.vp_fragment)).setCurrentItem(1, false);
        // the chest page is laid out on the next frames
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        send(panel, 1, 0, "宝箱");

        await(() -> opened[0] != null, "the opened chest");
        assertEquals(before - 100, diamonds("10002"));
        assertEquals(before - 100, opened[0].getBalance());
        assertEquals(1, opened[0].getRewards().size());
        GiftItemBean reward = opened[0].getRewards().get(0);
        assertEquals(1, reward.getNumber());
        assertTrue(reward.getName().equals("玫瑰") || reward.getName().equals("幸运星"));
    }

    /** The panel of uid in voice room 20001 with the host 10001 as the receiver, gifts loaded. */
    private static GiftFragment openPanel(String uid, String token) throws Exception {
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        GiftTestSupport.login(uid, token);
        GiftTestSupport.passRealName(token);
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId("20001");
        session.setRoomType(1);
        AudioRoomManager.INSTANCE.roomSession(session);
        boolean[] loaded = {false};
        GiftManager.getInstance().loadGiftList(RuntimeEnvironment.getApplication(), () -> loaded[0] = true);
        await(() -> loaded[0], "the gift list");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftFragment panel = GiftFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        UserInfo host = new UserInfo();
        host.setUser_id(10001);
        host.setNickname("小雨");
        host.setAvatar("");
        panel.showUserInfo(host);
        return panel;
    }

    /** Picks the gift at index of tab's first page (0 common, 1 chest) and taps send. */
    private static void send(GiftFragment panel, int tab, int index, String name) throws Exception {
        Fragment common = panel.getChildFragmentManager().getFragments().get(tab);
        ViewPager pages = common.getView().findViewById(R.id.vp_gift);
        RecyclerView grid = (RecyclerView) pages.getChildAt(0);
        await(() -> grid.getChildCount() > index, "the common gifts laid out");
        View gift = grid.getChildAt(index);
        assertEquals(name, ((TextView) gift.findViewById(R.id.tv_gift_name)).getText().toString());
        gift.performClick();
        panel.getView().findViewById(R.id.tv_send).performClick();
    }
}
