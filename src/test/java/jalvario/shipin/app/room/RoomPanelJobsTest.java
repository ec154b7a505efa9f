/*
 * Enters a live room as a viewer through ViewerRoomSteps, opens its panels one at a time and
 * checks each against what the server holds. The room controller is kept in a field so the helpers
 * can reach the viewer fragment and the fragment manager. The @After method closes and destroys
 * the room after every test, so every test sets room first. open finds panels by clicking a chain
 * of buttons and then waiting frame by frame for a fragment of the wanted type that has a view.
 * Web games go through game and call, which finish the page load by hand and invoke the page's
 * JavaScript bridge by reflection. Several tests also read or change server state directly with
 * post.
 */
package jalvario.shipin.app.room;

import static jalvario.shipin.app.Waits.awaitFrames;
import static com.calrovel.live.room.ViewerRoomSteps.shown;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.fragment.LiveRoomRightFragment;
import com.calrovel.live.room.ViewerLiveActivity;
import com.calrovel.live.room.ViewerRoomSteps;
import com.calrovel.live.room.chat.ChatFansDialogFragment;
import com.calrovel.live.room.chat.PayFansChatWebDialog;
import com.calrovel.live.room.dialog.PKTopRaceDialog;
import com.calrovel.live.room.dialog.WebBottomFragmentDialog;
import com.calrovel.live.room.dialog.pick.PickGoddessDialog;
import com.calrovel.live.room.dialog.raider.RaiderAwardDialogFragment;
import com.calrovel.live.room.dialog.redenvelope.RedEnvelopeDialog;
import com.calrovel.live.room.pk.PKControlFragment;
import com.calrovel.live.room.view.HtmlGameView;
import com.calrovel.live.view.CustomDialog;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.EggyCollectionDialog;
import com.galmeto.base.dialog.GoddessRewardDialog;
import com.galmeto.base.dialog.NoSingleDogRankDialog;
import com.galmeto.base.dialog.WebBottomFragmentDialog2;
import com.galmeto.base.dialog.WinningStreakRankDialog;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.fragment.EggyCollectionFragment;
import com.quararen.c2cmsg.ChatRoomFragment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The room's panels, each opened from its button in the room the hot list opens (room 10003 for
 * 小雨 10001 unless said otherwise), each showing the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomPanelJobsTest {
    /**
     * Set by each test when it enters a room; read by view, open, game and leave.
     */
    private ActivityController<ViewerLiveActivity> room;

    /**
     * Looks ids up only under the viewer fragment's view, so views inside other fragments, such as
     * the right-hand panel, are not found here.
     */
    private View view(int id) {
        return room.get().viewerLiveFragment.getView().findViewById(id);
    }

    /**
     * Casts the found view to TextView, so a missing id or a view that is not a TextView fails the
     * test with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the buttons in order, then waits until shown finds a fragment of the type whose view
     * exists; the one-element array carries the panel out of the lambda. With no buttons it only
     * waits, for a panel opened by an earlier click.
     */
    private <T extends Fragment> T open(Class<T> type, int... buttons) throws Exception {
        for (int id : buttons) {
            view(id).performClick();
        }
        FragmentManager fm = room.get().getSupportFragmentManager();
        Object[] panel = {null};
        awaitFrames(() -> (panel[0] = shown(fm, type)) != null && ((T) panel[0]).getView() != null, type.getSimpleName());
        return type.cast(panel[0]);
    }

    @After
    public void leave() {
        // The room's close button is clicked before the controller's pause, stop and destroy.
        room.get().findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
    }

    @Test
    public void rightPanelsGoddessEnvelopeOpens() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // The right-hand fragment is read at once, without a wait, so it must already be shown
        // once enterRoom returns.
        LiveRoomRightFragment right = shown(room.get().getSupportFragmentManager(), LiveRoomRightFragment.class);
        View envelope = right.getView().findViewById(R.id.flRedEnvelope);
        awaitFrames(() -> envelope.getVisibility() == View.VISIBLE, "the envelope");

        envelope.performClick();
        RedEnvelopeDialog dialog = open(RedEnvelopeDialog.class);
        // The open button is found through getDialog(), the dialog's window.
        dialog.getDialog().findViewById(R.id.btnOpen).performClick();
        awaitFrames(() -> envelope.getVisibility() == View.GONE, "the envelope opened");
        // The message view shows the amount won, 20.
        assertEquals("20", text(dialog.getView(), R.id.tvRedEnvelopeMsg));
        // the server gave 小雨 its 20 coins and has no envelope left for her
        assertEquals(400, post("live/redPacketInfo", "uid", "10001").getInt("code"));
        // the room's chat shows the opening's line
        awaitFrames(() -> in(laidOut(room.get().viewerLiveFragment.getView(), R.id.mChatLineView), "获得女神垂青"), "the line");
    }

    @Test
    public void theBannerOpensItsPage() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        LiveRoomRightFragment right = shown(room.get().getSupportFragmentManager(), LiveRoomRightFragment.class);
        ViewGroup banners = right.getView().findViewById(R.id.id_viewpager);
        // laidOut forces a measure and layout so the pager creates its page views, and a child
        // count above zero means a banner page exists.
        awaitFrames(() -> laidOut(banners).getChildCount() > 0, "the banner");
        banners.getChildAt(0).performClick();
        WebBottomFragmentDialog page = open(WebBottomFragmentDialog.class);
        // The shadow WebView records the last URL it was asked to load, which shows which page the
        // banner chose.
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertEquals(EnvironmentConfig.HOST_URL + "activity?app=31", url);
        // The URL is opened directly, outside the WebView, to check that the page it serves holds
        // the heading.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>新人福利</h2>"));
        }
    }

    @Test
    public void raiderIconOpensTheRunningRound() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // The raider panel is reached by clicking ivTopMore and then ivRaider, in that order.
        RaiderAwardDialogFragment panel = open(RaiderAwardDialogFragment.class, R.id.ivTopMore, R.id.ivRaider);
        awaitFrames(() -> text(panel.getView(), R.id.tvEggyNum).equals("4/10"), "the round");
        assertEquals("当前参与名单", text(panel.getView(), R.id.tvTitle));
        // The award list holds four entries, matching the 4 in "4/10".
        assertEquals(4, ((RecyclerView) panel.getView().findViewById(R.id.recyclerAward)).getAdapter().getItemCount());
    }

    @Test
    public void todayRewardOpensTheGoddessPanelAndItsHistory() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        GoddessRewardDialog panel = open(GoddessRewardDialog.class, R.id.ivTodayReward);
        View root = panel.getView();
        awaitFrames(() -> text(root, R.id.tvNickname1).length() > 0, "the goddesses");
        assertEquals("88888", text(root, R.id.tvTodayReward));
        assertEquals("阿杰", text(root, R.id.tvNickname1));
        assertEquals("获选率:75.7%", text(root, R.id.tvProbability1));
        assertEquals("乐迷2", text(root, R.id.tvNickname3));
        // The candidates list is waited for separately from the names, until its adapter reaches
        // four items.
        awaitFrames(() -> ((RecyclerView) root.findViewById(R.id.x_recycler)).getAdapter().getItemCount() == 4, "the candidates");

        root.findViewById(R.id.btnRewardHistory).performClick();
        WebBottomFragmentDialog2 web = open(WebBottomFragmentDialog2.class);
        String url = shadowOf(web.mWebView).getLastLoadedUrl();
        // The history URL is the configured goddess history address with "&app=1" appended.
        assertEquals(WebUrlConfig.INSTANCE.getGoddessHistory() + "&app=1", url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("阿杰 44444"));
        }
        // A link to another site opens in the browser, away from the page's bridge.
        String other = "https://example.org/page";
        // shouldOverrideUrlLoading returning true means the WebView does not load the link itself;
        // the link goes out as the data of the next started activity instead.
        assertTrue(shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, other));
        assertEquals(other, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** Clicks the room's buttons to a game, whose page (url) then loads: the page's bridge. */
    private Object game(String url, int... buttons) {
        for (int id : buttons) {
            view(id).performClick();
        }
        HtmlGameView game = room.get().viewerLiveFragment.htmlGameView;
        // The game's WebView is the first child of llWebViewRoot.
        WebView web = (WebView) ((ViewGroup) game.findViewById(R.id.llWebViewRoot)).getChildAt(0);
        // The shadow WebView never loads pages, so onPageFinished is called by hand with the
        // game's URL, and the game view must be visible afterwards.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.VISIBLE, game.getVisibility());
        // The bridge is the object the page's script would reach under the name "appInterface".
        return shadowOf(web).getJavascriptInterface("appInterface");
    }

    /** Calls the game page's bridge by name, as its script does. */
    private static Object call(Object bridge, String name) throws Exception {
        // getMethod finds only public methods, including inherited ones, and setAccessible lets
        // invoke call them even when the bridge's class is not public.
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(bridge);
    }

    /** Whether a visible text under view holds the words. */
    private static boolean in(View view, String words) {
        // The search is depth-first; a TextView counts only when it is shown, and any view that is
        // neither text nor a group yields false.
        if (view instanceof TextView) {
            return view.isShown() && ((TextView) view).getText().toString().contains(words);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (in(((ViewGroup) view).getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    private static RecyclerView laidOut(View root, int id) {
        // Casts the found view to RecyclerView before laying it out, so child counts read
        // afterwards reflect rows that were actually bound.
        return laidOut((RecyclerView) root.findViewById(id));
    }

    private static <T extends View> T laidOut(T view) {
        // Measures exactly 1080 by 1600 and lays out from the origin; RecyclerViews and pagers
        // create child views only on layout, so child counts are read after this.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1600);
        return view;
    }

    @Test
    public void eggyGamesStreakRankShowsYesterdayAndMyPlace() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // The streak rank opens through the egg game's bridge method sportsRank, not through a
        // room button.
        call(game(WebUrlConfig.INSTANCE.getSmashEggGameUrl(), R.id.btnEggy), "sportsRank");
        WinningStreakRankDialog panel = open(WinningStreakRankDialog.class);
        awaitFrames(() -> text(panel.getView(), R.id.tvMineRank).length() > 0, "the rank");
        assertEquals("我的排名 2", text(panel.getView(), R.id.tvMineRank));
        assertEquals("连胜次数 4", text(panel.getView(), R.id.tvMineTime));
        assertEquals(3, ((RecyclerView) panel.getView().findViewById(R.id.winningRecycler)).getAdapter().getItemCount());
        // Yesterday's tab is selected as soon as the panel opens, before any tab is clicked.
        assertTrue(panel.getView().findViewById(R.id.iBtnYesterday).isSelected());
    }

    @Test
    public void eggyGamesCollectorRanksTreasureMostFirst() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        call(game(WebUrlConfig.INSTANCE.getSmashEggGameUrl(), R.id.btnEggy), "collector");
        // The collection dialog is waited for first; the rank fragment inside it is then waited
        // for by its own type.
        open(EggyCollectionDialog.class);
        View rank = open(EggyCollectionFragment.class).getView();
        // Exactly two collection rows are laid out, with the highest treasure value in row 0.
        awaitFrames(() -> laidOut(rank, R.id.commonRecycler).getChildCount() == 2, "the collections");
        View top = ((RecyclerView) rank.findViewById(R.id.commonRecycler)).getChildAt(0);
        assertEquals("小雨", text(top, R.id.nickname));
        assertEquals("880", text(top, R.id.tvCangbaozhi));
    }

    @Test
    public void pkRankOpensThePeakRaceRanking() throws Exception {
        // 乐迷7 (11007) in room 10001, 小雨's, which is on the peak-race board
        room = ViewerRoomSteps.enterRoom("11007", "token-11007-f07", "sig-11007-f07", 1);
        // The peak-race button is already visible when the room opens, before any click.
        assertEquals(View.VISIBLE, view(R.id.tvPKTop).getVisibility());
        View root = open(PKTopRaceDialog.class, R.id.tvPKTop).getView();
        awaitFrames(() -> !text(root, R.id.tvAnchorTop1Name).isEmpty(), "the ranking");
        // 小雨 (1200 points) and 阿杰 (300) hold the first two places; the third is empty
        assertEquals("小雨", text(root, R.id.tvAnchorTop1Name));
        assertEquals("巅峰积分: 1200", text(root, R.id.tvAnchorTop1Score));
        assertEquals("阿杰", text(root, R.id.tvAnchorTop2Name));
        // 阿杰's best viewer is 小雨, who gave 300
        assertEquals("小雨", text(root, R.id.tvTop2Viewer1Name));
        assertEquals("300", text(root, R.id.tvTop2Viewer1Shell));
        assertEquals("", text(root, R.id.tvAnchorTop3Name));
        // The recycler below the top three holds one item.
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.pkTopRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void roomEnteredDuringAPkShowsItsPanel() throws Exception {
        // room 10001 (小雨, tier 2) is in a PK with 星辰 (10003): 320 to 180, minutes left
        room = ViewerRoomSteps.enterRoom("11007", "token-11007-f07", "sig-11007-f07", 1);
        // No button is clicked: the PK panel opens by itself in a room that is already in a PK.
        View root = open(PKControlFragment.class).getView();
        awaitFrames(() -> text(root, R.id.tvHomeScore).equals("320"), "the scores");
        assertEquals("180", text(root, R.id.tvOtherScore));
        assertEquals("Lv.2", text(root, R.id.tvHomeLevel));
        // Only the prefix is checked, because the remaining time counts down while the test runs.
        assertTrue(text(root, R.id.tvPkTime).startsWith("PK 0"));
        // the other side leads to 星辰's room
        shadowOf(room.get().getApplication()).clearNextStartedActivities();
        root.findViewById(R.id.vOtherPlace).performClick();
        Intent[] next = {null};
        awaitFrames(() -> (next[0] = shadowOf(room.get().getApplication()).getNextStartedActivity()) != null, "the other room");
        assertEquals("10003", ((LiveModel) next[0].getSerializableExtra("chatRoomMsg")).avRoomId);
        // Afterwards the server is told that 11007 has left room 10003.
        post("live/outRoom", "uid", "11007", "rid", "10003");
    }

    @Test
    public void aPkProgressMessageMovesThePkBar() throws Exception {
        room = ViewerRoomSteps.enterRoom("11007", "token-11007-f07", "sig-11007-f07", 1);
        View root = open(PKControlFragment.class).getView();
        awaitFrames(() -> text(root, R.id.tvHomeScore).equals("320"), "the scores");
        // the server's progress message (its msg an object) to the room's IM group: 小雨 (r) 400, 星辰 (s) 190
        JSONObject progress = new JSONObject().put("msg", new JSONObject().put("ruid", "10001").put("suid", "10003")
                .put("rScore", 400).put("sScore", 190));
        // The sender joins the room's IM group before the message is sent to it.
        post("im/group/join", "userID", "im_10001", "groupID", "im_10001"); // 小雨 in her room's group
        // The message id includes System.nanoTime, so each run sends a distinct id; actionParam
        // holds the progress JSON as a string inside data, with msg nested as an object.
        post("im/send", "userID", "im_10001", "groupID", "im_10001", "elemType", "2", "msgID", "pk" + System.nanoTime(),
                "data", new JSONObject().put("userAction", 90011).put("actionParam", progress.toString()).toString());
        awaitFrames(() -> text(root, R.id.tvHomeScore).equals("400"), "the new scores");
        assertEquals("190", text(root, R.id.tvOtherScore));
        // The room must still be open after the update is handled.
        assertFalse(room.get().isFinishing());
    }

    @Test
    public void fanGroupSheetShowsTheGroupAndChecksIn() throws Exception {
        // 打卡粉丝 (12102) in 粉丝团主播's room 12101, whose group 小蜜蜂 she is in
        room = ViewerRoomSteps.enterRoomBelow("12102", "token-12102-p2", "sig-12102-p", 1);
        // The fans sheet opens from tvFansChat, under the viewer fragment.
        ChatFansDialogFragment sheet = open(ChatFansDialogFragment.class, R.id.tvFansChat);
        View root = sheet.getView();
        // Waits for the anchor's name and for the fans list to lay out three rows, since both fill
        // from the server.
        awaitFrames(() -> text(root, R.id.tvAnchorName).equals("粉丝团主播") && laidOut(root, R.id.fansRecycler).getChildCount() == 3, "the group");
        assertEquals("2", text(root, R.id.tvFansNum));
        assertEquals("小蜜蜂", text(root, R.id.tvChatLevel));
        assertEquals("30/100", text(root, R.id.tvProgress));
        assertEquals("未打卡", text(root, R.id.tvRankNum));
        // The first-placed fan is read from child 1 of the list, not child 0.
        View top = ((RecyclerView) root.findViewById(R.id.fansRecycler)).getChildAt(1);
        assertEquals("打卡粉丝", text(top, R.id.tvFansName));
        assertEquals("TOP1", text(top, R.id.tvTopNum));

        root.findViewById(R.id.btnCheck).performClick();
        // Checking in closes the sheet, so its removal from the fragment manager shows that the
        // check-in went through.
        awaitFrames(() -> !sheet.isAdded(), "the check-in");
        // opened again, the sheet shows today's check-in rank instead of the button
        View again = open(ChatFansDialogFragment.class, R.id.tvFansChat).getView();
        awaitFrames(() -> text(again, R.id.tvRankNum).equals("第1名"), "the rank");
        assertEquals(View.GONE, again.findViewById(R.id.btnCheck).getVisibility());
    }

    @Test
    public void pollenWaitingInTheRoomIsCollected() throws Exception {
        // 30 pollen wait in 粉丝团主播's room 12101
        room = ViewerRoomSteps.enterRoomBelow("10001", "token-10001-a3f9c2", "sig-10001-5be81d", 1);
        // The pollen counter becomes visible once the room reports waiting pollen.
        awaitFrames(() -> view(R.id.llPollenNum).getVisibility() == View.VISIBLE, "the pollen");
        view(R.id.llPollenNum).performClick();
        awaitFrames(() -> in(laidOut(room.get().viewerLiveFragment.getView(), R.id.mChatLineView), "领取了30点花粉"), "the line");
        // After the collection, room info reports pollen_num 0: 30 waited, 30 were collected, 30 -
        // 30 = 0.
        assertEquals(0, post("live/roomInfo", "auid", "12101").getJSONObject("data").getInt("pollen_num"));
    }

    @Test
    public void aFanChatLineReachesTheAnchor() throws Exception {
        post("live/isCanInFansGroup", "token", "token-12101-p1", "auid", "12101"); // 粉丝团主播 in his group's chat
        room = ViewerRoomSteps.enterRoomBelow("12102", "token-12102-p2", "sig-12102-p", 1);
        // The sheet is opened by the fan 12102, after the anchor joined the chat above.
        View sheet = open(ChatFansDialogFragment.class, R.id.tvFansChat).getView();
        awaitFrames(() -> text(sheet, R.id.tvChatLevel).equals("小蜜蜂"), "the group");
        sheet.findViewById(R.id.llGoRoom).performClick();
        // The group chat fragment is opened by the sheet's llGoRoom click, and open only waits for
        // it.
        View chat = open(ChatRoomFragment.class).getView();
        ((TextView) chat.findViewById(R.id.et_content)).setText("主播晚上好");
        chat.findViewById(R.id.tv_send).performClick();
        // The inbox keeps every poll's response, so a line that arrived in an earlier poll still
        // counts, and the final group check searches everything received.
        StringBuilder inbox = new StringBuilder();
        awaitFrames(() -> {
            try {
                return inbox.append(post("im/poll", "userID", "im_12101")).indexOf("主播晚上好") >= 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, "the anchor getting the line");
        // The line reached the group whose id is the anchor's IM id with "_fans" appended.
        assertTrue(inbox.toString().contains("\"groupID\":\"im_12101_fans\""));
    }

    @Test
    public void supportingAGoddessSpendsTheTicketAndCountsTheSupport() throws Exception {
        room = ViewerRoomSteps.enterRoom("12103", "token-12103-p3", "sig-12103-p", 0);
        View root = open(PickGoddessDialog.class, R.id.ivTopMore, R.id.ivPickGoddess).getView();
        // The prices are waited for first, because the other labels fill from the same response.
        awaitFrames(() -> text(root, R.id.tvSupportLow).equals("10金币/次"), "the prices");
        assertEquals("100金币/次", text(root, R.id.tvSupportHigh));
        assertEquals("随缘支持券：1", text(root, R.id.tvRandomTicket));
        assertEquals("3次", text(root, R.id.tvSupportTime2));

        root.findViewById(R.id.frameLayout2).performClick();
        // Picking the second candidate shows its picked animation at once, before anything is
        // sent.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lottiePicked2).getVisibility());
        root.findViewById(R.id.btnSupport).performClick();
        // A heart is added to clickHeartView on the click itself, before the server answers.
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.clickHeartView)).getChildCount());
        // The support spends the one ticket: 1 - 1 = 0, and the second candidate's count goes from
        // 3 to 4.
        awaitFrames(() -> text(root, R.id.tvRandomTicket).equals("随缘支持券：0"), "the support");
        assertEquals("4次", text(root, R.id.tvSupportTime2));
        assertEquals("3人", text(root, R.id.tvSupportPeopleNum2));
        assertEquals("我的支持：10", text(root, R.id.tvMySupportNum));
    }

    @Test
    public void aNonMemberIsOfferedTheFanCardAndMayNotSupportWithoutCoins() throws Exception {
        // 乐迷6 (11006) is in no fan group and has neither coins nor tickets
        room = ViewerRoomSteps.enterRoomBelow("11006", "token-11006-f06", "sig-11006-f06", 1);
        // The fans sheet opens the same way as for a member, from tvFansChat.
        View root = open(ChatFansDialogFragment.class, R.id.tvFansChat).getView();
        awaitFrames(() -> text(root, R.id.tvAnchorName).equals("粉丝团主播"), "the group");
        assertEquals(View.VISIBLE, root.findViewById(R.id.rlNotJoin).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rlIsJoined).getVisibility());
        // entering the group's chat is refused (400): the offer to buy the card opens its page
        root.findViewById(R.id.llGoRoom).performClick();
        // The offer is a CustomDialog, and its tvSure button opens the page for buying the card.
        awaitFrames(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing(), "the offer");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        open(PayFansChatWebDialog.class);

        View pick = open(PickGoddessDialog.class, R.id.ivTopMore, R.id.ivPickGoddess).getView();
        awaitFrames(() -> text(pick, R.id.tvSupportLow).equals("10金币/次"), "the prices");
        pick.findViewById(R.id.btnSupport).performClick();
        // The refusal comes only as a toast.
        awaitFrames(() -> "金币不足，请先充值".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        // The first candidate's support count stays at "0次", so the refused support was not
        // counted.
        assertEquals("0次", text(pick, R.id.tvSupportTime1));
    }

    @Test
    public void singleDogIconOpensTheGameWhosePageReachesTheRoom() throws Exception {
        room = ViewerRoomSteps.enterRoomBelow("10001", "token-10001-a3f9c2", "sig-10001-5be81d", 1);
        // The single dog game is reached through ivTopMore and then ivSingleDog; its bridge's
        // userInfo returns a JSON string.
        Object bridge = game(WebUrlConfig.INSTANCE.getSingleDogGameUrl(), R.id.ivTopMore, R.id.ivSingleDog);
        JSONObject user = new JSONObject((String) call(bridge, "userInfo"));
        assertEquals("10001", user.getString("uid"));
        assertEquals("12101", user.getString("anchorID"));
        // zsapi tells the page which server address to call, and it must equal the app's
        // configured host URL.
        assertEquals(EnvironmentConfig.HOST_URL, user.getString("zsapi"));
        // A link from the game to another site opens in the browser, away from the bridge.
        WebView web = (WebView) ((ViewGroup) room.get().viewerLiveFragment.htmlGameView.findViewById(R.id.llWebViewRoot)).getChildAt(0);
        // The same WebView client turns away a link to another site.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/page"));

        call(bridge, "pairsRank");
        View rank = open(NoSingleDogRankDialog.class).getView();
        // The rank waits for three laid-out rows, and the top entry is read from row 0.
        awaitFrames(() -> laidOut(rank, R.id.dogRankRecycler).getChildCount() == 3, "the rank");
        assertEquals("乐迷4", text(((RecyclerView) rank.findViewById(R.id.dogRankRecycler)).getChildAt(0), R.id.tvRankName));
        call(bridge, "closeGame");
        // closeGame hides the game view, which the test waits for frame by frame.
        awaitFrames(() -> room.get().viewerLiveFragment.htmlGameView.getVisibility() == View.GONE, "the game closing");
    }
}
