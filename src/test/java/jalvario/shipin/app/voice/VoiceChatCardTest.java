/*
 * Tests the voice room's chat list adapter, user card dialog and heart PK rank fragment in a bare
 * FragmentActivity, not a real room screen. Each test sets the AudioRoomManager singleton's room
 * session, and sometimes its role, directly, and may sign a user in through ImTestUsers. It then
 * builds the view under test and reads back its texts and visibilities. The singleton and the
 * hostScreen field are the only state shared between tests, and leave resets both. The option
 * helper is package-visible so RoomSheetsTest can reuse it on menus opened from a card.
 */
package jalvario.shipin.app.voice;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.RoomSession;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.quararen.base.been.GiftItemBean;
import com.quararen.base.been.UserInfo;
import com.quararen.base.been.im.Msg;
import com.quararen.base.been.im.MsgBean;
import com.quararen.base.been.im.MsgGiftMsg;
import com.quararen.base.been.im.MsgType;
import com.quararen.im.been.ActionMsgBean;
import com.quararen.living.R;
import com.quararen.living.adapter.WordListAdapter;
import com.quararen.living.callback.WordClickListener;
import com.quararen.living.dialog.PersonUserCardDialog;
import com.quararen.living.fragment.HeartPkRankFragment;
import com.fenrinor.asbroom.RoleType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.ImTestUsers;

/** The voice room's public chat lines, its user card and its heart PK rank. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatCardTest {
    /**
     * Holds the controller from the latest host() call so leave can destroy it; it stays null in a
     * test that never builds a host.
     */
    private ActivityController<FragmentActivity> hostScreen;

    /** The user has agreed to the terms: the app starts its SDKs (Fresco for the seat frames). */
    @Before
    public void agreed() throws Exception {
        // Seeds the router cache with the test application before every test, ahead of the SDK
        // check below.
        Installer.seedRouterCache(RuntimeEnvironment.getApplication());
        // SDK start-up runs only while Fresco is uninitialised, so a later test in the same
        // process skips it.
        if (!com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            com.galmeto.base.BaseApplication.Companion.getInstance().initSDKOnMainProcess();
        }
    }

    @After
    public void leave() {
        // the room's view models a page made in it are cleared with it, as when a room screen closes
        if (hostScreen != null) {
            // Pausing, stopping and destroying the host tears down any fragments and dialogs the
            // test added to it.
            hostScreen.pause().stop().destroy();
        }
        // Clears the session and returns the role to visitor, so a test that made itself owner
        // does not leak that role into the next one.
        AudioRoomManager.INSTANCE.roomSession(null);
        AudioRoomManager.INSTANCE.roleType(RoleType.type_room_visitor);
    }

    private FragmentActivity host() {
        // setup() takes the bare activity through create, start and resume, so fragments can be
        // shown or committed on it at once.
        hostScreen = Robolectric.buildActivity(FragmentActivity.class).setup();
        return hostScreen.get();
    }

    /**
     * Builds a session carrying only a room id and a host uid; for example, enterRoom("20001",
     * "10001") makes user 10001 the host of room 20001.
     */
    private static void enterRoom(String roomId, String hostUid) {
        RoomSession session = new RoomSession();
        session.setRoomId(roomId);
        session.setHostUid(hostUid);
        AudioRoomManager.INSTANCE.roomSession(session);
    }

    /**
     * Signs the user in with this uid and token; the third argument is passed as null.
     */
    private static void login(int uid, String token) {
        ImTestUsers.signIn(String.valueOf(uid), token, null);
    }

    /**
     * A minimal user with an empty avatar and fixed level "3" and charm level "1", enough for the
     * rows and cards to bind.
     */
    private static UserInfo user(int uid, String nickname) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNickname(nickname);
        user.setAvatar("");
        user.setLevel("3");
        user.setCharm_level("1");
        return user;
    }

    /**
     * Sets the bean's action to the type's value and wraps sender, receiver and content in a Msg.
     * Because the method is generic it returns the same subtype it was given, so a MsgGiftMsg can
     * still take setGiftBean afterwards.
     */
    private static <T extends MsgBean> T line(T bean, MsgType type, UserInfo from, UserInfo to, String content) {
        bean.setUserAction(type.getValue());
        Msg msg = new Msg();
        msg.fromUserInfo = from;
        msg.toUserInfo = to;
        msg.content = content;
        bean.setMsg(msg);
        return bean;
    }

    /**
     * Stores the last user passed to onUserInfoClick in slot 0 of the given array, a holder the
     * anonymous class can write to. Room-message callbacks are ignored.
     */
    private static WordClickListener tapsInto(UserInfo[] tapped) {
        return new WordClickListener() {
            @Override
            public void onUserInfoClick(View view, UserInfo userInfo) {
                tapped[0] = userInfo;
            }

            @Override
            public void onRoomMsg(MsgType type, String roomId) {
            }
        };
    }

    /**
     * Reads a TextView's text by id inside a row or card view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void publicChatLinesRenderByTheirType() {
        enterRoom("20001", "10001");
        UserInfo xiaoyu = user(10001, "小雨");
        UserInfo ajie = user(10002, "阿杰");
        GiftItemBean rose = new GiftItemBean();
        rose.name = "玫瑰";
        rose.img = "";
        rose.category = "0";
        rose.giftNum = 9;
        // The rose's giftNum of 9 is what the gift row later shows as "x9".
        MsgGiftMsg gift = line(new MsgGiftMsg(), MsgType.GIFT, xiaoyu, ajie, "玫瑰");
        gift.setGiftBean(rose);
        ArrayList<ActionMsgBean> lines = new ArrayList<>();
        lines.add(line(new MsgBean(), MsgType.JOIN_CHAT, ajie, null, "来了"));
        lines.add(line(new MsgBean(), MsgType.TEXT_MSG, xiaoyu, null, "大家好"));
        lines.add(line(new MsgBean(), MsgType.NOTICE, xiaoyu, null, "文明聊天"));
        lines.add(gift);

        UserInfo[] tapped = {null};
        FragmentActivity host = host();
        WordListAdapter adapter = new WordListAdapter(host, tapsInto(tapped));
        adapter.addMessages(lines);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // A fixed 1080x1920 size gives the list room to lay out and bind all four rows; idling the
        // main looper then runs the pending layout.
        host.setContentView(list, new ViewGroup.LayoutParams(1080, 1920));
        shadowOf(Looper.getMainLooper()).idle();

        // Each line gets its own row laid out by its type. The join row puts name and text in one
        // field, the text row splits them, the notice row shows only its content, and the gift row
        // shows sender, receiver and count.
        assertEquals(4, list.getChildCount());
        assertTrue(text(list.getChildAt(0), R.id.tv_content).endsWith("阿杰 来了"));
        assertEquals("小雨", text(list.getChildAt(1), R.id.user_name_tv));
        assertEquals("大家好", text(list.getChildAt(1), R.id.msg_content_tv));
        assertEquals("文明聊天", text(list.getChildAt(2), R.id.name));
        assertEquals("小雨", text(list.getChildAt(3), R.id.from_username_tv));
        assertEquals("阿杰", text(list.getChildAt(3), R.id.to_username_tv));
        assertEquals("x9", text(list.getChildAt(3), R.id.gift_num_tv));
        // Tapping the receiver's name on the gift row reports 阿杰 (10002) through the listener.
        list.getChildAt(3).findViewById(R.id.to_username_tv).performClick();
        assertEquals(10002, tapped[0].getUid());
    }

    @Test
    public void theUserCardShowsTheServersUserInfoAndFollowsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in as 10002 and viewing 10001's card, so the options row and follow button show
        // and the more button stays invisible.
        login(10002, "token-10002-7d41e0");
        enterRoom("20001", "10001");
        FragmentActivity host = host();
        PersonUserCardDialog card = new PersonUserCardDialog(user(10001, "小雨"), host);
        card.show(host.getSupportFragmentManager());
        // Waits, with a label for the failure, until the card has a view and its name field is
        // filled.
        await(() -> card.getView() != null && text(card.requireView(), R.id.strName).equals("小雨"), "the card of 小雨");
        View view = card.requireView();
        assertEquals("ID:10001", text(view, R.id.strUserid));
        assertEquals(View.VISIBLE, view.findViewById(R.id.llOptions).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.btnMore_click).getVisibility());
        assertEquals("+关注", text(view, R.id.btnFollow));

        // The button's text changes only after the follow call completes, hence the wait.
        view.findViewById(R.id.btnFollow).performClick();
        await(() -> text(view, R.id.btnFollow).equals("已关注"), "followed");
        // Undo: the shared server state keeps no new follow.
        view.findViewById(R.id.btnFollow).performClick();
        await(() -> text(view, R.id.btnFollow).equals("＋关注"), "unfollowed");
    }

    @Test
    public void theHeartPkRankPutsTheTopGiverInTheHeaderAndTheRestBelow() throws Exception {
        // Host 星辰主播 (10003) got a 5000 car from 阿杰 and 9 roses of 100 from 小雨.
        enterRoom("20003", "10003");
        FragmentActivity host = host();
        // Rank type "1" is requested here.
        HeartPkRankFragment rank = HeartPkRankFragment.Companion.newInstance("1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, rank).commitNow();
        RecyclerView list = rank.requireView().findViewById(R.id.common_rv);
        // With 5000 from 阿杰 against 9 × 100 = 900 from 小雨, the list holds a header for the top
        // giver plus one row, in which 小雨 is ranked "2".
        await(() -> list.getChildCount() == 2, "header and one row");
        View header = list.getChildAt(0);
        assertEquals("阿杰", text(header, R.id.tvPkFirstName));
        assertEquals("5000心动值", text(header, R.id.tvPkFirstNum));
        View row = list.getChildAt(1);
        assertEquals("2", text(row, R.id.tvAudienceRankNum));
        assertEquals("小雨", text(row, R.id.tvAudienceName));
        assertEquals("900心动值", text(row, R.id.tvAudienceTips));
    }

    /**
     * Builds a fresh list each call, holding one join, one text, one gift and one emoji line in
     * that order, so each filter call below starts from the same four lines.
     */
    private static ArrayList<ActionMsgBean> kinds() {
        UserInfo xiaoyu = user(10001, "小雨");
        MsgGiftMsg gift = line(new MsgGiftMsg(), MsgType.GIFT, xiaoyu, user(10002, "阿杰"), "玫瑰");
        ArrayList<ActionMsgBean> lines = new ArrayList<>();
        lines.add(line(new MsgBean(), MsgType.JOIN_CHAT, xiaoyu, null, "来了"));
        lines.add(line(new MsgBean(), MsgType.TEXT_MSG, xiaoyu, null, "大家好"));
        lines.add(gift);
        lines.add(line(new MsgBean(), MsgType.EMOJI, xiaoyu, null, ""));
        return lines;
    }

    @Test
    public void theChatFilterKeepsAllOrTextAndEmojiOrGifts() {
        FragmentActivity host = host();
        WordListAdapter adapter = new WordListAdapter(host, tapsInto(new UserInfo[1]));
        // Filter 2 keeps the text and emoji lines in their order, 3 keeps only the gift, and 1
        // keeps all four.
        adapter.setFilteredMessages(kinds(), 2);
        assertEquals(2, adapter.getItemCount());
        assertEquals(MsgType.TEXT_MSG.getValue(), adapter.getMessages().get(0).getAction());
        assertEquals(MsgType.EMOJI.getValue(), adapter.getMessages().get(1).getAction());
        adapter.setFilteredMessages(kinds(), 3);
        assertEquals(1, adapter.getItemCount());
        assertTrue(adapter.getMessages().get(0) instanceof MsgGiftMsg);
        adapter.setFilteredMessages(kinds(), 1);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void onesOwnCardOffersOnlyTheHomePage() throws Exception {
        // Signed in as 10002 and opening 10002's own card, so the options row and follow button
        // are gone and only the home-page button is offered.
        login(10002, "token-10002-7d41e0");
        enterRoom("20001", "10001");
        FragmentActivity host = host();
        PersonUserCardDialog card = new PersonUserCardDialog(user(10002, "阿杰"), host);
        card.show(host.getSupportFragmentManager());
        await(() -> card.getView() != null && text(card.requireView(), R.id.strName).equals("阿杰"), "one's own card");
        assertEquals(View.GONE, card.requireView().findViewById(R.id.llOptions).getVisibility());
        assertEquals(View.GONE, card.requireView().findViewById(R.id.btnFollow).getVisibility());
        assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.btnHomePageBig).getVisibility());
    }

    /**
     * Searches the latest dialog's window for views whose text contains the label, using Android's
     * case-insensitive containment match. It returns the first match, or null when there is none.
     */
    static TextView option(String label) {
        ViewGroup options = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        options.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void theHostKicksAVisitorFromTheCardsMoreMenu() throws Exception {
        login(10001, "token-10001-a3f9c2");
        enterRoom("20001", "10001");
        // Sets the owner role in addition to signing in as 10001, which is the case in which the
        // card's more button is expected to show.
        AudioRoomManager.INSTANCE.roleType(RoleType.type_room_owner);
        FragmentActivity host = host();
        PersonUserCardDialog card = new PersonUserCardDialog(user(11001, "乐迷1"), host);
        card.show(host.getSupportFragmentManager());
        await(() -> card.getView() != null && text(card.requireView(), R.id.strName).equals("乐迷1"), "the visitor's card");
        assertEquals(View.VISIBLE, card.requireView().findViewById(R.id.btnMore_click).getVisibility());
        card.requireView().findViewById(R.id.btnMore_click).performClick();
        // 乐迷1 has no seat and may speak: the host may seat and mute them, not unseat them.
        assertTrue(option("抱麦") != null && option("禁言") != null && option("加入黑名单") != null);
        assertEquals(null, option("下麦"));
        // Kicking goes to the server, and the card is expected to close once that succeeds, so the
        // test waits for it to be removed.
        option("踢出").performClick();
        await(() -> !card.isAdded(), "the card closes once the server kicked them");
    }
}
