package jalvario.shipin.app.gift;

import static jalvario.shipin.app.gift.GiftTestSupport.await;
import static jalvario.shipin.app.gift.GiftTestSupport.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.room.dialog.GiftFragmentDialog;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.RoomInfoModel;
import com.galmeto.base.bean.GiftAnimationModel;
import com.galmeto.base.bean.GiftListModel;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.WebTransportModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import jalvario.shipin.app.Screen;

/**
 * The video room's gift panel, hosted as the room hosts it (the room's sendGift buys through
 * LiveRoomViewModel.getBuygrab and hands the result back to the room's gift overlay): the gifts
 * show, a send lowers the coins on the server and on screen and shows on a gift lane and in the
 * gift lines, and too few coins lead to the recharge page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGiftPanelTest {
    /** A host outside the seeded rankings (other tests read them). */
    private static final String HOST = "11012";

    @Test
    public void aRoseSentToTheHostCostsTenCoins() throws Exception {
        AtomicReference<GiftAnimationModel> sent = new AtomicReference<>();
        ActivityController<AppCompatActivity> room = open("11010", "token-11010-f10", sent);
        GiftFragmentDialog panel = panel(room);
        TextView coins = panel.getView().findViewById(R.id.strCoins);
        await(() -> coins.getText().toString().equals("100"), "the coins from the server");
        RecyclerView lucky = pageGrid(panel);
        assertEquals(App.lucklist.size(), lucky.getAdapter().getItemCount());

        pick(lucky, "玫瑰");
        panel.getView().findViewById(R.id.btnSendGift).performClick();

        await(() -> sent.get() != null, "the bought gift's animation");
        assertEquals("90", coins.getText().toString());
        assertEquals("90", myCoin("11010"));
        assertEquals(HOST, sent.get().getOtherUserId());
        // the room's overlay shows it on a gift lane, and the gift lines get it
        View lane = room.get().findViewById(R.id.rlGiftRoot);
        await(() -> lane.getVisibility() == View.VISIBLE, "the gift card");
        assertEquals("送给 乐迷12", ((TextView) room.get().findViewById(R.id.mtvGiftName)).getText().toString());
        assertEquals("1", ((TextView) ((ViewGroup) room.get().findViewById(R.id.gllGiftNumRoot)).getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Screen.texts(room.get()).contains("乐迷10 送给 乐迷12 玫瑰 x1"));
        room.pause().stop().destroy();
    }

    @Test
    public void tooFewCoinsOfferTheRechargePageAndBuyNothing() throws Exception {
        ActivityController<AppCompatActivity> room = open("11011", "token-11011-f11", new AtomicReference<>());
        GiftFragmentDialog panel = panel(room);
        TextView coins = panel.getView().findViewById(R.id.strCoins);
        await(() -> coins.getText().toString().equals("0"), "the coins from the server");

        pick(pageGrid(panel), "玫瑰");
        panel.getView().findViewById(R.id.btnSendGift).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), "the low-balance prompt");
        Screen.clickDialogView(R.id.tvSure);

        Intent page = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(((WebTransportModel) page.getSerializableExtra("msgBanner")).url.contains("/func/recharge?uid=11011"));
        assertEquals("0", myCoin("11011"));
        room.pause().stop().destroy();
    }

    private static ActivityController<AppCompatActivity> open(String uid, String token, AtomicReference<GiftAnimationModel> sent) throws Exception {
        GiftTestSupport.login(uid, token);
        UserInfoManager.INSTANCE.getUserInfo().setCoin("0");
        UserInfoManager.INSTANCE.getUserInfo().setNickname("乐迷" + uid.substring(3));
        GiftTestSupport.passRealName(token);
        // What the room does with the gift list (App.lucklist holds the lucky page).
        GiftListModel lists = new Gson().fromJson(post("live/giftList", "uid=" + uid), GiftListModel.class);
        App.lucklist.clear();
        App.lucklist.addAll(lists.getData().getLucklist());

        ActivityController<AppCompatActivity> room = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // the room's gift overlay and gift lines, joined as BaseRoomLiveFragment joins them
        GiftAnimView overlay = new GiftAnimView(room.get(), null);
        GiftInfoChatLineView lines = new GiftInfoChatLineView(room.get(), null);
        room.get().addContentView(overlay, new ViewGroup.LayoutParams(-1, -1));
        room.get().addContentView(lines, new ViewGroup.LayoutParams(-1, -2));
        overlay.setOnGiftAnimNotifyListener(new GiftAnimView.OnGiftAnimNotifyListener() {
            @Override
            public void setChatLine(ChatLineModel chatLineModel) {
            }

            @Override
            public void setGiftInfoChatLine(GiftInfoMsgModel line) {
                line.setFromType(0);
                lines.addGiftInfoMsg(line);
            }
        });
        GiftFragmentDialog panel = new GiftFragmentDialog();
        room.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "gift").commitNow();
        LiveModel live = new Gson().fromJson("{\"host\":{\"uid\":\"" + HOST + "\",\"username\":\"乐迷12\"}}", LiveModel.class);
        panel.setData(live, HOST, "乐迷12", 0, new RoomInfoModel());
        LiveRoomViewModel vm = panel.getViewModel();
        vm.setBuyGiftListener((giftModel, bean) -> panel.getBuygrabForResult(bean, giftModel));
        panel.setOnSendGiftListern(new GiftFragmentDialog.OnSendGiftListern() {
            @Override
            public void sendGift(String id, boolean isLiver, GiftModel gift, String num, int type) {
                vm.getBuygrab(id, isLiver, gift, num, type);
            }

            @Override
            public void afterSendGift(Boolean isLiver, GiftAnimationModel model) {
                overlay.startGiftAnim(model, 1, "乐迷12", false);
                sent.set(model);
            }

            @Override
            public void dismissGiftDialog() {
            }
        });
        return room;
    }

    private static GiftFragmentDialog panel(ActivityController<AppCompatActivity> room) {
        return (GiftFragmentDialog) room.get().getSupportFragmentManager().findFragmentByTag("gift");
    }

    private static RecyclerView pageGrid(GiftFragmentDialog panel) throws InterruptedException {
        AtomicReference<RecyclerView> grid = new AtomicReference<>();
        await(() -> {
            grid.set((RecyclerView) panel.getChildFragmentManager().getFragments().get(0).getView());
            return grid.get() != null && grid.get().getChildCount() > 0;
        }, "the lucky page's gifts");
        return grid.get();
    }

    private static void pick(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.ViewGroup item = (android.view.ViewGroup) grid.getChildAt(i);
            if (((TextView) item.getChildAt(1)).getText().toString().equals(name)) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no gift " + name);
    }

    private static String myCoin(String uid) throws Exception {
        return post("live/myCoin", "uid=" + uid).getAsJsonObject("data").get("coin_ramin").getAsString();
    }
}
