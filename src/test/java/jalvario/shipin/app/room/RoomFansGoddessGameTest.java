package jalvario.shipin.app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.room.chat.ChatFansDialogFragment;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.view.CustomDialog;
import com.galmeto.base.BaseActivity;
import com.galmeto.base.bean.GiftModel;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.viewmodel.DialogViewModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The video room's fan-group sheet, goddess support and H5 game overlay (issue 8), each against the
 * stub server with its own users: 打卡粉丝 (12102) checks in to 粉丝团主播 (12101)'s group, 女神支持者
 * (12103) supports goddess 2 with her one ticket, 乐迷6 (11006) is offered the fan card and can't pay
 * a support, and 小雨 (10001) plays the single-dog game.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomFansGoddessGameTest {

    /** A room-like screen (the game's page asks the host for its fragment manager). */
    public static class GameHost extends BaseActivity<DialogViewModel> {
        @Override
        protected int requestLayoutId() {
            return R.layout.view_eggy_game;
        }

        @Override
        protected void setViewData(Bundle savedInstanceState) {
        }
    }

    private static void login(String uid, String token) {
        // What the app does after consent (the panels' view models are made with App.getInstance()).
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
        LoginModel login = new LoginModel();
        login.setUid(uid);
        login.setToken(token);
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(Integer.parseInt(uid));
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void fanGroupSheetShowsTheGroupAndChecksIn() throws Exception {
        login("12102", "token-12102-p2");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFansDialogFragment sheet = new ChatFansDialogFragment();
        sheet.setData("12101");
        sheet.show(activity.getSupportFragmentManager(), "fans");
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.getView();
        RecyclerView fans = root.findViewById(R.id.fansRecycler);
        await(() -> text(root, R.id.tvAnchorName).equals("粉丝团主播") && fans.getAdapter().getItemCount() == 3);

        assertEquals("2", text(root, R.id.tvFansNum));
        assertEquals("小蜜蜂", text(root, R.id.tvChatLevel));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlIsJoined).getVisibility());
        assertEquals("30/100", text(root, R.id.tvProgress));
        assertEquals("未打卡", text(root, R.id.tvRankNum));
        fans.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        fans.layout(0, 0, 1080, 1600);
        View top = fans.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("打卡粉丝", text(top, R.id.tvFansName));
        assertEquals("TOP1", text(top, R.id.tvTopNum));

        View check = root.findViewById(R.id.btnCheck);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        await(() -> !sheet.isAdded());

        // Opened again, the sheet shows today's check-in rank instead of the button.
        ChatFansDialogFragment again = new ChatFansDialogFragment();
        again.setData("12101");
        again.show(activity.getSupportFragmentManager(), "fans");
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(again.getView(), R.id.tvRankNum).equals("第1名"));
        assertEquals(View.GONE, again.getView().findViewById(R.id.btnCheck).getVisibility());
    }

    @Test
    public void supportingAGoddessSpendsTheTicketAndCountsTheSupport() throws Exception {
        login("12103", "token-12103-p3");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickGoddessDialog dialog = new PickGoddessDialog();
        dialog.show(activity.getSupportFragmentManager(), "pick");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        await(() -> text(root, R.id.tvSupportLow).equals("10金币/次"));
        assertEquals("100金币/次", text(root, R.id.tvSupportHigh));
        assertEquals("随缘支持券：1", text(root, R.id.tvRandomTicket));
        assertEquals("3次", text(root, R.id.tvSupportTime2));

        root.findViewById(R.id.frameLayout2).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.lottiePicked2).getVisibility());
        root.findViewById(R.id.btnSupport).performClick();
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.clickHeartView)).getChildCount());
        await(() -> text(root, R.id.tvRandomTicket).equals("随缘支持券：0"));
        assertEquals("4次", text(root, R.id.tvSupportTime2));
        assertEquals("3人", text(root, R.id.tvSupportPeopleNum2));
        assertEquals("我的支持：10", text(root, R.id.tvMySupportNum));
    }

    @Test
    public void aNonMemberIsOfferedTheFanCardAndMayNotSupportWithoutCoins() throws Exception {
        // 乐迷6 (11006) is in no fan group and has neither coins nor tickets.
        login("11006", "token-11006-f06");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFansDialogFragment sheet = new ChatFansDialogFragment();
        sheet.setData("12101");
        List<String> pays = new ArrayList<>();
        sheet.setOnFansGroupListener(new ChatFansDialogFragment.OnFansGroupListener() {
            @Override
            public void onPay(String auid) {
                pays.add(auid);
            }

            @Override
            public void onBeeGame() {
            }
        });
        sheet.show(activity.getSupportFragmentManager(), "fans");
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.getView();
        await(() -> text(root, R.id.tvAnchorName).equals("粉丝团主播"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlNotJoin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rlIsJoined).getVisibility());
        root.findViewById(R.id.btnPay).performClick();
        assertEquals(List.of("12101"), pays);

        // Entering the group's chat is refused (400): the offer to buy the card leads to the same payment.
        root.findViewById(R.id.llGoRoom).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertEquals(List.of("12101", "12101"), pays);

        PickGoddessDialog pick = new PickGoddessDialog();
        pick.show(activity.getSupportFragmentManager(), "pick");
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> text(pick.getView(), R.id.tvSupportLow).equals("10金币/次"));
        pick.getView().findViewById(R.id.btnSupport).performClick();
        await(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0次", text(pick.getView(), R.id.tvSupportTime1));
    }

    @Test
    public void gameViewOpensTheGameAndAnswersItsPage() throws Exception {
        login("10001", "token-10001-a3f9c2");
        GameHost activity = Robolectric.buildActivity(GameHost.class).setup().get();
        HtmlGameView game = new HtmlGameView(activity, null);
        activity.addContentView(game, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> calls = new ArrayList<>();
        game.setOnHtmlGameListener(new HtmlGameView.OnHtmlGameListener() {
            @Override
            public void gameSendGift(GiftModel giftModel) {
                calls.add("gift:" + giftModel.getName());
            }

            @Override
            public void htmlGameDismiss(int gameID) {
                calls.add("dismiss:" + gameID);
            }

            @Override
            public void openBackPack() {
                calls.add("backpack");
            }

            @Override
            public void pollenExchange() {
                calls.add("exchange");
            }

            @Override
            public void eggyCollection() {
                calls.add("collection");
            }
        });
        game.setAgentId("10003");
        game.setGameUrl(WebUrlConfig.INSTANCE.getSingleDogGameUrl(), 3);
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildAt(0);
        assertEquals(WebUrlConfig.INSTANCE.getSingleDogGameUrl() + "?app=31", shadowOf(web).getLastLoadedUrl());

        // The page calls the bridge by name, as its script does.
        Object bridge = shadowOf(web).getJavascriptInterface("appInterface");
        JSONObject user = new JSONObject((String) call(bridge, "userInfo"));
        assertEquals("10001", user.getString("uid"));
        assertEquals("token-10001-a3f9c2", user.getString("token"));
        assertEquals("10003", user.getString("anchorID"));
        assertEquals(EnvironmentConfig.HOST_URL, user.getString("zsapi"));
        call(bridge, "sendGift", "{\"id\":1,\"name\":\"玫瑰\",\"price\":10}");
        call(bridge, "openBackPack");
        call(bridge, "exchange");

        call(bridge, "pairsRank");
        shadowOf(Looper.getMainLooper()).idle();
        NoSingleDogRankDialog rank = (NoSingleDogRankDialog) activity.getSupportFragmentManager().findFragmentByTag("NoSingleDogRankDialog");
        RecyclerView rows = rank.getView().findViewById(R.id.dogRankRecycler);
        await(() -> rows.getAdapter().getItemCount() == 3);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1200);
        assertEquals("乐迷4", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.tvRankName));
        rank.dismiss();

        game.refreshUserCoin("100");
        assertEquals("javascript:refreshUserCoin({\"anchorID\":\"10003\"})", shadowOf(web).getLastLoadedUrl());
        call(bridge, "closeGame");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, game.getVisibility());
        assertEquals(List.of("gift:玫瑰", "backpack", "exchange", "dismiss:3"), calls);

        game.logoutLiveRoom();
        assertFalse(((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildCount() > 0);
    }

    private static Object call(Object bridge, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        method.setAccessible(true);
        return method.invoke(bridge, (Object[]) args);
    }
}
