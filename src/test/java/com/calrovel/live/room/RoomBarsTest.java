/*
 * Opens ViewerLiveActivity under Robolectric through ViewerRoomSteps, taps the room's bars, and
 * checks both the panels' views and the backend's state read back with post(). Each test keeps its
 * activity controller in room. leave() closes the room if it is still open, and always sends
 * member 12001's outRoom so the next test starts with him out of room 10003. The helpers click a
 * button and wait frame by frame for its panel fragment, search laid-out views for a text, and
 * poll 12001's IM events. Tests that change shared state undo it; the mute and the whisper switch
 * are undone in finally blocks.
 */
package com.calrovel.live.room;

import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.R;
import com.calrovel.live.outroom.viewmodel.StartViewModel;
import com.calrovel.live.room.dialog.AnchorToolsDialog;
import com.calrovel.live.room.dialog.EditMessageFragmentDialog;
import com.calrovel.live.room.dialog.NewMemberListFragmengDailog;
import com.calrovel.live.room.dialog.PersonalDataFragmentDailog;
import com.calrovel.live.room.dialog.RoomRankDialog;
import com.calrovel.live.room.dialog.ShareFragmentDialog;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuQuanzhan;
import com.galmeto.base.env.ConstantCacha;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import jalvario.shipin.app.Waits;

/**
 * The room the app opens (小雨 in 星辰主播's room 10003, ViewerRoomSteps.enterRoom): the
 * top and bottom bars' buttons open their panels, which show the server's data and act on it.
 * 卡片用户 (12001) watches too where a test needs a member.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBarsTest {
    /**
     * Null while no room is open. close() resets it, so leave() never closes a room twice.
     */
    private ActivityController<ViewerLiveActivity> room;

    @After
    public void leave() throws Exception {
        if (room != null) {
            close();
        }
        // Sent even when the test never added 12001, so no test depends on another's order.
        post("live/outRoom", "uid", "12001", "rid", "10003");
    }

    private void close() {
        // The close button is tapped while the activity is still resumed. The controller then
        // tears it down.
        room.get().findViewById(R.id.ivCloseRoom).performClick();
        room.pause().stop().destroy();
        room = null;
    }

    /**
     * Clicks by view ID and returns the panel of the given class once the fragment manager shows
     * it.
     */
    private <T> T click(int button, Class<T> panel) throws Exception {
        room.get().findViewById(button).performClick();
        return shown(panel);
    }

    private <T> T shown(Class<T> panel) throws Exception {
        // A one-element array because the lambda can only write through an effectively final
        // reference. It keeps the last lookup, so the found panel needs no second lookup.
        Object[] shown = {null};
        Waits.awaitFrames(() -> (shown[0] = ViewerRoomSteps.shown(room.get().getSupportFragmentManager(), panel)) != null, panel.getSimpleName());
        return panel.cast(shown[0]);
    }

    /** The child of parent (a list row, a menu line) that shows text, parent laid out first. */
    private static View find(View parent, String text) {
        // RecyclerView creates its rows only during layout, so the parent is measured and laid out
        // at exactly 1080×1600 before the search. Without this, a list would have no children to
        // find.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1600);
        return in(parent, text);
    }

    private static View in(View parent, String text) {
        // Depth-first. A TextView matches only on its exact text; any other child matches when
        // something inside it does. The direct child is returned, not the inner TextView. A parent
        // that is not a ViewGroup gives null at once.
        for (int i = 0; parent instanceof ViewGroup && i < ((ViewGroup) parent).getChildCount(); i++) {
            View child = ((ViewGroup) parent).getChildAt(i);
            if (child instanceof TextView ? text.contentEquals(((TextView) child).getText()) : in(child, text) != null) {
                return child;
            }
        }
        return null;
    }

    /** A finger's tap on the screen where the view shows (what is on top there gets it). */
    private void tap(int id) {
        View view = room.get().findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates. The activity's own touch dispatch then
        // picks whatever view is on top at that point.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one downTime, and the UP's event time is 50 ms later, which makes a
        // short tap.
        room.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        room.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** 卡片用户 in room 10003, 小雨 entering it. */
    private void enterWithAMember() throws Exception {
        post("live/enterroom", "uid", "12001", "rid", "10003", "secret", "");
        // The group is created as the anchor's IM user, named after room 10003, so both viewers
        // can join it.
        post("im/group/create", "userID", "im_10003", "groupID", "im_10003", "groupType", "AVChatRoom");
        room = ViewerRoomSteps.enterRoom(); // signing in logs the last user (卡片用户 maybe) out of IM: he joins after
        post("im/group/join", "userID", "im_12001", "groupID", "im_10003");
    }

    /** The member list's row of the member named name. */
    private View memberRow(String name) throws Exception {
        // Opens the online-member panel on every call. x_recycler is its row list.
        RecyclerView rows = click(R.id.btn_online, NewMemberListFragmengDailog.class).getDialog().findViewById(R.id.x_recycler);
        View[] row = {null};
        // Rows arrive from the server asynchronously, so the list is laid out again and searched
        // every frame until the name shows.
        Waits.awaitFrames(() -> (row[0] = find(rows, name)) != null, name + " in the member list");
        return row[0];
    }

    private PersonalDataFragmentDailog card() throws Exception {
        memberRow("卡片用户").performClick();
        PersonalDataFragmentDailog[] card = {null};
        // The name check makes sure the card holds 12001's data, not only that the fragment
        // exists.
        Waits.awaitFrames(() -> (card[0] = ViewerRoomSteps.shown(room.get().getSupportFragmentManager(), PersonalDataFragmentDailog.class)) != null
                && "卡片用户".equals(((TextView) card[0].getView().findViewById(R.id.strName)).getText().toString()), "卡片用户's card");
        return card[0];
    }

    /** 卡片用户's card as the server gives it to 小雨. */
    private static boolean onServer(String field) {
        try {
            // Reads, as 10001, the server's card for 12001 in anchor 10003's room. This gives the
            // stored state independently of the UI.
            return post("live/roomUserInfo", "peerId", "12001", "auid", "10003", "token", "token-10001-a3f9c2").getJSONObject("data").getBoolean(field);
        } catch (Exception e) {
            // Rethrown unchecked, so onServer can serve as a plain boolean condition without a
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** Waits until 卡片用户's IM events hold all the texts. */
    private static void received(String... texts) throws Exception {
        // Accumulates every poll's output across frames, so the texts may arrive in separate polls
        // and still count.
        StringBuilder events = new StringBuilder();
        Waits.awaitFrames(() -> {
            try {
                events.append(post("im/poll", "userID", "im_12001"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // A plain substring search in the concatenated JSON text, so a text matches wherever
            // it appears in any event.
            return Arrays.stream(texts).allMatch(text -> events.indexOf(text) >= 0);
        }, "卡片用户 receiving " + texts[0]);
    }

    private static void send(EditMessageFragmentDialog input, String line) {
        ((EditText) input.getView().findViewById(R.id.etMessage)).setText(line);
        input.getView().findViewById(R.id.btnSend).performClick();
    }

    /** The texts of the danmaku flying in the room's lanes. */
    private List<String> flying() {
        ViewGroup lanes = room.get().findViewById(R.id.danmuAnimView);
        List<String> flying = new ArrayList<>();
        for (int i = 0; i < lanes.getChildCount(); i++) {
            // Counts only danmaku views that are still running. Idle ones and other children of
            // the lanes are skipped.
            if (lanes.getChildAt(i) instanceof DanmakuQuanzhan && ((DanmakuQuanzhan) lanes.getChildAt(i)).isRunning) {
                flying.add(((DanmakuQuanzhan) lanes.getChildAt(i)).mEntity.msg);
            }
        }
        return flying;
    }

    @Test
    public void memberListShowsTheViewers() throws Exception {
        enterWithAMember();
        // Membership is checked on the server first; then the UI row is waited for.
        assertTrue(ViewerRoomSteps.members("10003").contains("12001"));
        memberRow("卡片用户");
    }

    @Test
    public void memberCardFollowsAndUnfollows() throws Exception {
        enterWithAMember();
        TextView follow = card().getView().findViewById(R.id.btnFollow);
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server answers. onServer then confirms the follow was
        // stored as myconcern.
        Waits.awaitFrames(() -> "已关注".equals(follow.getText().toString()), "the follow");
        assertTrue(onServer("myconcern"));
        follow.performClick(); // undo: the seeded follows stay as they were
        Waits.awaitFrames(() -> "＋关注".equals(follow.getText().toString()), "the unfollow");
        assertFalse(onServer("myconcern"));
    }

    @Test
    public void aLineAtAMemberReachesThemAndTheOwnChat() throws Exception {
        enterWithAMember();
        post("im/poll", "userID", "im_12001");
        RecyclerView chat = room.get().findViewById(R.id.mChatLineView);
        // The row count before sending. The viewer's own line must add a row locally.
        int before = chat.getAdapter().getItemCount();
        card().getView().findViewById(R.id.btnHomePage).performClick(); // @TA
        EditMessageFragmentDialog input = shown(EditMessageFragmentDialog.class);
        // The @ button opens the input with the member's name as its hint.
        assertEquals("@卡片用户", ((EditText) input.getView().findViewById(R.id.etMessage)).getHint().toString());
        send(input, "你好呀");
        Waits.awaitFrames(() -> chat.getAdapter().getItemCount() > before, "the own line");
        // 12001 must receive both the text and his own nickname, the mention.
        received("你好呀", "卡片用户");
    }

    /** With the server's whisper switch on, 私聊 on the card whispers to the member alone. */
    @Test
    public void aWhisperFromTheCardGoesToThatMemberAlone() throws Exception {
        // Fetches the switch the way app start does, then waits for it to land in the static
        // ConstantCacha before the room opens.
        new StartViewModel(RuntimeEnvironment.getApplication()).switchs("smallWhisper"); // as the start reads it
        Waits.await(() -> ConstantCacha.smallWhisper, "the smallWhisper switch");
        try {
            enterWithAMember();
            card().getView().findViewById(R.id.btnPrivate).performClick();
            EditMessageFragmentDialog input = shown(EditMessageFragmentDialog.class);
            assertEquals("悄悄对卡片用户说", ((EditText) input.getView().findViewById(R.id.etMessage)).getHint().toString());
            send(input, "只对你说");
            received("只对你说");
            // the line is a whisper to 12001: every other viewer's chat leaves it out (ChatMsgOhterAdapter)
            JSONArray events = post("im/poll", "userID", "im_12001").getJSONObject("data").getJSONArray("events");
            String whisper = "";
            for (int i = 0; i < events.length(); i++) {
                JSONObject msg = events.getJSONObject(i).optJSONObject("msg");
                // The event's msg.text holds a JSON string whose msg field is a further JSON
                // string. Each level defaults to "{}", so events without them parse as empty
                // objects.
                JSONObject line = new JSONObject(new JSONObject(msg == null ? "{}" : msg.optString("text", "{}")).optString("msg", "{}"));
                // Keeps the last event whose normal_Msg is the sent line and formats its
                // whisper_cmd and target. If no event matches, it stays empty and the assert
                // fails.
                whisper = "只对你说".equals(line.optString("normal_Msg")) ? line.getString("whisper_cmd") + " to " + line.getString("whisperToId") : whisper;
            }
            assertEquals("1 to 12001", whisper);
        } finally {
            // ConstantCacha is static and outlives the test, so the switch is turned off again for
            // the tests that follow.
            ConstantCacha.smallWhisper = false;
        }
    }

    @Test
    public void aMemberMutedFromTheCardCantChat() throws Exception {
        enterWithAMember();
        card().getView().findViewById(R.id.btnMore_click).performClick();
        // The more menu is a plain Dialog, not a fragment, so the first child of its content is
        // searched for the 禁言 line.
        in(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), "禁言").performClick();
        // The mute shows on the server as noWords_live on 12001's card.
        Waits.awaitFrames(() -> onServer("noWords_live"), "the mute");
        received("isNoSpeek"); // the room's IM group hears it
        // 10001's room is closed before 12001 opens one himself, since only one controller is
        // kept.
        close();
        try {
            // The four-argument form opens the room as 12001 with his own credentials.
            room = ViewerRoomSteps.enterRoom("12001", "token-12001-c4d1", "sig-12001-c4d1", 0);
            send(click(R.id.btnEdit, EditMessageFragmentDialog.class), "hi");
            assertEquals("您已被禁言了", ShadowToast.getTextOfLatestToast());
        } finally {
            // Sent in finally with timespan 0, so it runs for 12001 even when an assert above
            // fails.
            post("live/setnospeaking", "uid", "10003", "delluid", "12001", "crid", "10003", "type", "oneroom", "timespan", "0");
        }
    }

    @Test
    public void aDanmakuTheCoinsCantPayIsRefused() throws Exception {
        room = ViewerRoomSteps.enterRoom("12001", "token-12001-c4d1", "sig-12001-c4d1", 0);
        EditMessageFragmentDialog input = click(R.id.btnEdit, EditMessageFragmentDialog.class);
        // cbDanmu turns the line into a danmaku before it is sent.
        input.getView().findViewById(R.id.cbDanmu).performClick();
        send(input, "弹幕来了");
        Waits.awaitFrames(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), "the refusal");
        // A refused danmaku must not fly in any lane.
        assertTrue(flying().isEmpty());
    }

    @Test
    public void danmakuFromTheRoomFlyInTheFreeLanes() throws Exception {
        // The group exists before 10001 enters, and 10002 joins after, so 10002's sends reach the
        // open room.
        post("im/group/create", "userID", "im_10003", "groupID", "im_10003", "groupType", "AVChatRoom");
        room = ViewerRoomSteps.enterRoom();
        post("im/group/join", "userID", "im_10002", "groupID", "im_10003");
        for (String line : new String[]{"一", "二", "三"}) {
            // userAction 258 carries actionParam as a JSON string holding msg and level. level is
            // a string, not a number.
            JSONObject danmu = new JSONObject().put("userAction", 258).put("actionParam", new JSONObject().put("msg", line).put("level", "3").toString());
            // elemType 2 with a distinct msgID per line, so the three go out as separate messages.
            post("im/send", "userID", "im_10002", "groupID", "im_10003", "elemType", "2", "data", danmu.toString(), "msgID", "d" + line);
        }
        Waits.awaitFrames(() -> flying().size() == 2, "two danmaku flying");
        // two lanes fly the first two; the third waits for a free one
        assertEquals(List.of("一", "二"), flying());
    }

    @Test
    public void aReportReasonReachesTheServer() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        room.get().findViewById(R.id.btnLiveReport).performClick();
        // The report reasons also sit in a plain dialog, searched the same way as the mute menu.
        in(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0), "广告骚扰").performClick();
        Waits.awaitFrames(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), "the report");
        // the server keeps 小雨's report of 星辰主播 with the reason
        JSONObject report = post("stub/state", "key", "reports").getJSONArray("data").getJSONObject(0);
        assertEquals("10001", report.getString("uid"));
        assertEquals("10003", report.getString("ruid"));
        assertEquals("广告骚扰", report.getString("reason"));
    }

    @Test
    public void aMembersCardShowsTheirData() throws Exception {
        // 10002 enters on the server before 10001's room opens, so the member list holds him from
        // the start.
        post("live/enterroom", "uid", "10002", "rid", "10003", "secret", "");
        room = ViewerRoomSteps.enterRoom();
        memberRow("阿杰").performClick();
        View card = shown(PersonalDataFragmentDailog.class).getView();
        // The avatar loads asynchronously. A BitmapDrawable means the image has arrived, and the
        // text fields are checked after it.
        Waits.awaitFrames(() -> ((ImageView) card.findViewById(R.id.headImg)).getDrawable() instanceof BitmapDrawable, "his avatar");
        assertEquals("阿杰", ((TextView) card.findViewById(R.id.strName)).getText().toString());
        assertEquals("ID:10002", ((TextView) card.findViewById(R.id.strUserid)).getText().toString());
        assertEquals("粉丝：0", ((TextView) card.findViewById(R.id.tvTopFanNum)).getText().toString());
        assertEquals("+关注", ((TextView) card.findViewById(R.id.btnFollow)).getText().toString());
        // his gift wall: the seed's 3 roses he was given
        assertEquals("x3", ((TextView) card.findViewById(R.id.tvGiftWallNum3)).getText().toString());
        assertEquals("共点亮了1款礼物", ((TextView) card.findViewById(R.id.tvGiftWallTotalNum)).getText().toString());
        post("live/outRoom", "uid", "10002", "rid", "10003");
    }

    @Test
    public void theTopBarShowsTheFanGroupAndItsCheckInChecksIn() throws Exception {
        // 打卡粉丝 (12102), in 粉丝团主播's group and not checked in today, in his room 12101
        room = ViewerRoomSteps.enterRoomBelow("12102", "token-12102-p2", "sig-12102-p", 1);
        View button = room.get().findViewById(R.id.tvFansCheck);
        assertEquals(View.VISIBLE, button.getVisibility());
        // The host's group 小蜜蜂 and its two members
        assertEquals("小蜜蜂 2", ((TextView) room.get().findViewById(R.id.tvFansChat)).getText().toString());
        button.performClick();
        // The check-in button hides once the server accepts it.
        Waits.awaitFrames(() -> button.getVisibility() == View.GONE, "the check-in");
        JSONObject page = post("live/liveFansGroupPage", "auid", "12101", "token", "token-12102-p2").getJSONObject("data");
        // The group page for 12101, read with 12102's token, must give sign_rank 1 after the
        // check-in.
        assertEquals(1, page.getJSONObject("fansInfo").getInt("sign_rank"));
    }

    @Test
    public void diamondsOpenTheGuardBoard() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        Dialog board = click(R.id.tvMyDiamond, RoomRankDialog.class).getDialog();
        // nickname fills only once the board's data arrives, so its length is waited on before the
        // assert.
        Waits.awaitFrames(() -> text(board, R.id.nickname).length() > 0, "the board");
        assertEquals("星辰主播", text(board, R.id.nickname));
    }

    @Test
    public void luckyCoinsOpenTheContributionBoard() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // the coins' face turns in and out with the guard's: tapped while it shows, it opens the board
        View coins = room.get().findViewById(R.id.tvLuckGiftCoin);
        // Waiting for alpha 0 and then 1 catches the start of a shown phase, so the click lands
        // while the coins are visible.
        Waits.awaitFrames(() -> coins.getAlpha() == 0, "the coins turning");
        Waits.awaitFrames(() -> coins.getAlpha() == 1, "the coins shown");
        Dialog board = click(R.id.tvLuckGiftCoin, RoomRankDialog.class).getDialog();
        Waits.awaitFrames(() -> text(board, R.id.tvNameTop2).length() > 0, "the board");
        assertEquals("星辰主播", text(board, R.id.nickname));
        assertEquals("阿杰", text(board, R.id.tvNameTop1));
        assertEquals("小雨", text(board, R.id.tvNameTop2));
        assertTrue(text(board, R.id.content1).endsWith("贡献值"));
    }

    @Test
    public void toolsSheetSharesTheRoom() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // the viewer's bottom bar: chat, gift and tools, no anchor's edit
        assertEquals(View.VISIBLE, room.get().findViewById(R.id.btnGift).getVisibility());
        assertEquals(View.GONE, room.get().findViewById(R.id.tvAnchorEdit).getVisibility());
        RecyclerView tools = click(R.id.btnTool, AnchorToolsDialog.class).getView().findViewById(R.id.toolsRecycler);
        // find lays the tools list out, so the 连麦 and 分享 rows exist to be found and clicked.
        assertTrue(find(tools, "连麦") != null);
        find(tools, "分享").performClick();
        shown(ShareFragmentDialog.class);
    }

    @Test
    public void bottomBarButtonsEachHaveTheirPlaceAndTakeATap() throws Exception {
        room = ViewerRoomSteps.enterRoom();
        // the viewer's buttons show side by side, each with a size; a finger on the tools button opens its sheet
        ViewGroup bar = (ViewGroup) ((ViewGroup) room.get().findViewById(R.id.mBottomView)).getChildAt(0);
        List<Rect> places = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            View button = bar.getChildAt(i);
            Rect place = new Rect();
            if (button.getVisibility() == View.VISIBLE) {
                // getGlobalVisibleRect returns true only when part of the button is on screen. A
                // zero width or height fails as well.
                assertTrue(button.getGlobalVisibleRect(place) && place.width() > 0 && place.height() > 0);
                for (Rect other : places) {
                    // Each visible button is checked against every earlier one, so no two overlap.
                    assertFalse(Rect.intersects(place, other));
                }
                places.add(place);
            }
        }
        assertTrue(places.size() >= 4); // chat, tools, backpack, gift at least
        // A real touch rather than performClick, so a view lying on top of the button would take
        // it instead.
        tap(R.id.btnTool);
        shown(AnchorToolsDialog.class);
    }
}
