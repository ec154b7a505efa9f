package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galmeto.base.BaseApplication;
import com.calrovel.live.R;
import com.calrovel.live.giftAnimation.GiftAnimView;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.RoomRankDialog;
import com.calrovel.live.room.fragment.BaseRoomLiveFragment;
import com.calrovel.live.room.listener.BaseRoomInterface;
import com.calrovel.live.room.view.ChatLineView;
import com.calrovel.live.room.view.DanmuAnimView;
import com.calrovel.live.room.view.GiftInfoChatLineView;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.room.view.LiveRoomBottomView;
import com.calrovel.live.room.view.LiveRoomTopView;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.quararen.base.weigdt.BarrageLine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The video room's centre (BaseRoomLiveFragment) as 小雨 (10001) watches room 30001 (星辰主播, 10003):
 * the room loads its info from the server, and the top bar's buttons open the room's panels (the
 * member list, the contribution and guard boards). The room is hosted by a bare subclass that lays
 * out the views the viewer's layout holds.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomCentreTest {

    /** The screen holding a room: it only has to take the room's close requests. */
    public static class Host extends FragmentActivity implements BaseRoomInterface {
        boolean closed;

        @Override
        public void closeRoom(boolean quitGroup) {
            closed = true;
        }

        @Override
        public void closeRoomLogin(String message) {
            closed = true;
        }
    }

    /** A room of room 30001 whose views are built here instead of the viewer's layout. */
    public static class Room extends BaseRoomLiveFragment<LiveRoomViewModel> {
        public Room() {
            mLiveModel = new LiveModel();
            mLiveModel.chatRoomId = "30001";
            mLiveModel.avRoomId = "30001";
            mLiveModel.host = new LiveModel.HostModel();
            mLiveModel.host.uid = "10003";
            mLiveModel.host.username = "星辰主播";
        }

        @Override
        protected int requestLayoutId() {
            return R.layout.item_pollen;
        }

        private static <V extends View> V add(ViewGroup parent, V view, int id) {
            if (id != 0) view.setId(id);
            parent.addView(view);
            return view;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            mTopView = add(root, new LiveRoomTopView(inflater.getContext(), null), 0);
            // The "more" arrow's nudge repeats for ever; idle() would never see the end of it.
            try {
                java.lang.reflect.Field more = LiveRoomTopView.class.getDeclaredField("moreAnimator");
                more.setAccessible(true);
                ((android.animation.Animator) more.get(mTopView)).cancel();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            mBottomView = add(root, new LiveRoomBottomView(inflater.getContext(), null), 0);
            mChatLineView = add(root, new ChatLineView(inflater.getContext(), null), 0);
            mgiftInfoChatLineView = add(root, new GiftInfoChatLineView(inflater.getContext(), null), 0);
            danmuAnimView = add(root, new DanmuAnimView(inflater.getContext(), null), 0);
            giftAnimView = add(root, new GiftAnimView(inflater.getContext(), null), 0);
            htmlGameView = add(root, new HtmlGameView(inflater.getContext(), null), 0);
            htmlGameView.setVisibility(View.GONE);
            blFloat = add(root, new BarrageLine(inflater.getContext()), 0);
            lottieJoinFansView = add(root, new LottieAnimationView(inflater.getContext()), 0);
            llPollenNum = add(root, new RelativeLayout(inflater.getContext()), 0);
            lottiePollen = add(llPollenNum, new LottieAnimationView(inflater.getContext()), 0);
            contentBannarFrame = add(root, new FrameLayout(inflater.getContext()), R.id.contentBannarFrame);
            add(root, new FrameLayout(inflater.getContext()), R.id.giftContentFrame);
            add(root, new FrameLayout(inflater.getContext()), R.id.pKContentFrame);
            return root;
        }

        @Override
        public View get500CoinEndView() {
            return mBottomView;
        }

        View top() {
            return mTopView;
        }

        View bottom() {
            return mBottomView;
        }
    }

    private ActivityController<Host> controller;
    private Room room;

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Fragment shown(String tag) {
        return controller.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Before
    public void enterRoom() throws Exception {
        LoginModel login = new LoginModel();
        login.setUid("10001");
        login.setToken("token-10001-a3f9c2");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10001);
        info.setVip_level("0");
        info.setCoin("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        if (!Fresco.hasBeenInitialized()) {
            BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        controller = Robolectric.buildActivity(Host.class).setup();
        room = new Room();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, room).commitNow();
        // Room info starts the top bar's rank carousel, which runs for ever: its tasks are taken
        // one at a time until the info is in, then the carousel is stopped.
        for (int i = 0; i < 5000 && room.roomInfoModel == null; i++) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                Thread.sleep(20);
            }
        }
        assertTrue(room.roomInfoModel != null);
        ((LiveRoomTopView) room.top()).stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void leaveRoom() {
        controller.pause().stop().destroy();
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        call.setRequestMethod("POST");
        call.setDoOutput(true);
        call.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
        call.getInputStream().close();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void moreMembersListsTheViewers() throws Exception {
        // 阿杰 (10002) watches the room too; he leaves again at the end.
        post("live/enterroom", "uid=10002&rid=30001");
        try {
            room.top().findViewById(R.id.btn_online).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            NewMemberListFragmengDailog list = (NewMemberListFragmengDailog) shown("MemberListDialog");
            RecyclerView members = list.getDialog().findViewById(R.id.x_recycler);
            await(() -> {
                members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
                members.layout(0, 0, 1080, 1600);
                return shows(members, "阿杰");
            });
        } finally {
            post("live/outRoom", "uid=10002&rid=30001");
        }
    }

    @Test
    public void diamondsOpenTheGuardBoard() throws Exception {
        room.top().findViewById(R.id.tvMyDiamond).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RoomRankDialog board = null;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomRankDialog) board = (RoomRankDialog) f;
        }
        assertTrue(board != null && board.isAdded());
        RoomRankDialog shownBoard = board;
        await(() -> ((TextView) shownBoard.getDialog().findViewById(com.galmeto.base.R.id.nickname)).getText().length() > 0);
        assertEquals("星辰主播", ((TextView) shownBoard.getDialog().findViewById(com.galmeto.base.R.id.nickname)).getText().toString());
    }

    @Test
    public void giftButtonOpensTheGiftPanelInTheRoom() throws Exception {
        room.bottom().findViewById(R.id.btnGift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment panel = shown("gift");
        assertTrue(panel != null && panel.isAdded());
        assertEquals(R.id.giftContentFrame, ((View) panel.getView().getParent()).getId());
    }
}
