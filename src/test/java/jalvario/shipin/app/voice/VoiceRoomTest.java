package jalvario.shipin.app.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.im.MsgType;
import com.quararen.base.helper.im.ImSender;
import com.quararen.base.helper.im.MsgUtils;
import com.quararen.im.been.ActionMsgBean;
import com.quararen.living.ChannelVm;
import com.quararen.living.R;
import com.quararen.living.RoomVm;
import com.quararen.living.adapter.ApplyListAdapter;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.Installer;

/**
 * The voice room (issue 10) through RoomVm, ChannelVm and AudioRoomManager against the stub
 * server: user 10002 joins 10001's seed room 20001; 10001 is the "other user", seen through
 * direct requests.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private Application app;
    private RoomVm roomVm;
    private ChannelVm channelVm;
    private final List<ActionMsgBean> received = new ArrayList<>();
    private static int hostSeen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        LoginModel login = new LoginModel();
        login.setUid("10002");
        login.setToken("token-10002-7d41e0");
        login.setSig("sig-10002-c09a77");
        UserInfoManager.INSTANCE.updateLoginModel(login);
        UserInfoModel info = new UserInfoModel();
        info.setUid(10002);
        info.setNickname("阿杰");
        info.setVip_level("0");
        UserInfoManager.INSTANCE.updateUserInfo(info);
        boolean[] imIn = {false};
        V2TIMManager.getInstance().initSDK(app, 0);
        V2TIMManager.getInstance().login("10002", "sig-10002-c09a77", new V2TIMCallback() {
            @Override
            public void onSuccess() {
                imIn[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        await(() -> imIn[0], "IM login");
        roomVm = new RoomVm(app, null);
        channelVm = new ChannelVm(app, new Bundle());
        channelVm.setMsgCallback(received::add);
        post("im/group/join", "userID", "10001", "groupID", "@voice_20001");
        for (JsonElement e : post("im/poll", "userID", "10001", "after", "0").getAsJsonObject("data").getAsJsonArray("events")) {
            hostSeen = Math.max(hostSeen, e.getAsJsonObject().get("seq").getAsInt());
        }
    }

    @After
    public void tearDown() throws Exception {
        AudioRoomManager.INSTANCE.closeRoom();
        shadowOf(Looper.getMainLooper()).idle();
        if (roomVm != null) {
            roomVm.clear();
            channelVm.clear();
        }
        V2TIMManager.getInstance().logout(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ChatRoomInfo join(String roomId, String password) throws Exception {
        ChatRoomInfo session = new ChatRoomInfo();
        session.setRoomId(roomId);
        session.setImGroupId("@voice_" + roomId);
        session.setRoomPwd(password);
        AudioRoomManager.INSTANCE.disPatchChangeRoom(session);
        return session;
    }

    private ChatRoomInfo joinSeedRoom() throws Exception {
        ChatRoomInfo session = join("20001", "");
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == session && roomVm.getPitInfoLiveData().getValue() != null
                && AudioRoomManager.INSTANCE.getMKdRtcEngine().getChannel() != null, "joining room 20001");
        return session;
    }

    @Test
    public void joinsSeedRoomItsImGroupAndSeesTheSeats() throws Exception {
        ChatRoomInfo session = joinSeedRoom();
        assertEquals("小雨的语音房", roomVm.getJoinInChatLiveData().getValue().getJoinChatBean().getRoom_name());
        assertEquals(8, roomVm.getPitInfoLiveData().getValue().size());
        assertEquals("小雨", roomVm.getHouseOwnerInfoLiveData().getValue().getNickname());
        assertFalse(AudioRoomManager.INSTANCE.isRoomHost());
        assertEquals(10002, session.getMeUid());
        assertTrue(ids(voice(HOST_TOKEN, "getUserList").getAsJsonArray("data")).contains(10002));
        await(() -> hostHeard(MsgType.JOIN_CHAT), "the host hearing the join");
    }

    @Test
    public void takesAndLeavesASeatThatTheHostSeesTakenThenFree() throws Exception {
        joinSeedRoom();
        roomVm.controlMic(app, 3, false, false);
        await(() -> AudioRoomManager.INSTANCE.getMicPosition() == 3, "taking seat 3");
        assertTrue(AudioRoomManager.INSTANCE.getMKdRtcEngine().isBroadcaster());
        JsonArray seats = voice(HOST_TOKEN, "getPitHouse").getAsJsonObject("data").getAsJsonArray("mic_list");
        assertEquals(10002, seats.get(2).getAsJsonObject().get("uid").getAsInt());

        roomVm.controlMic(app, 3, false, false);
        await(() -> AudioRoomManager.INSTANCE.getMicPosition() == 0, "leaving seat 3");
        assertFalse(AudioRoomManager.INSTANCE.getMKdRtcEngine().isBroadcaster());
        seats = voice(HOST_TOKEN, "getPitHouse").getAsJsonObject("data").getAsJsonArray("mic_list");
        assertEquals(0, seats.get(2).getAsJsonObject().get("uid").getAsInt());
    }

    @Test
    public void chatWordsGoToTheRoomAndComeFromIt() throws Exception {
        ChatRoomInfo session = joinSeedRoom();
        roomVm.sendText("");
        await(() -> roomVm.getTextStatusLiveData().getValue() != null, "the text status");
        assertEquals(0, roomVm.getTextStatusLiveData().getValue().getStatus());
        ImSender.INSTANCE.sendGroupMessage(session.getImGroupId(),
                MsgUtils.INSTANCE.buildMessage(MsgType.TEXT_MSG, "20001", "大家好", session.getOwnInfo(), null), null);
        await(() -> hostInbox().contains("大家好"), "the host receiving the word");

        String word = "{\"userAction\":" + MsgType.TEXT_MSG.getValue()
                + ",\"msg\":{\"chatId\":\"20001\",\"content\":\"欢迎\",\"fromUserInfo\":{\"uid\":10001,\"nickname\":\"小雨\"}}}";
        post("im/send", "userID", "10001", "groupID", "@voice_20001", "elemType", "2", "data", word);
        await(() -> !received.isEmpty(), "the host's word in the room");
        assertEquals("欢迎", ((com.quararen.base.been.im.MsgBean) received.get(0)).getMsg().content);
        assertSame(received.get(0), channelVm.getActionMsgs().get(channelVm.getActionMsgs().size() - 1));
    }

    @Test
    public void aLineTypedInTheInputDialogReachesTheRoom() throws Exception {
        joinSeedRoom();
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        com.quararen.living.dialog.InputDialog dialog = new com.quararen.living.dialog.InputDialog();
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.EditText) dialog.requireView().findViewById(R.id.input_et)).setText("晚上好");
        dialog.requireView().findViewById(R.id.send_tv).performClick();
        await(() -> hostInbox().contains("晚上好"), "the host receiving the typed line");
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aRedPacketTheHostSendsIsOpenedOnceInItsDialog() throws Exception {
        joinSeedRoom();
        post("voice/sendRedPacket", "token", HOST_TOKEN, "room_id", "20001", "amount", "100", "count", "2");
        roomVm.getRedPacketBaseData();
        await(() -> roomVm.getRedPacketBaseLiveData().getValue() != null, "the room's red packets");
        com.quararen.base.been.im.RedPacketBean packet = roomVm.getRedPacketBaseLiveData().getValue().getCollections().get(0);
        androidx.fragment.app.FragmentActivity activity =
                org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        int[] followed = {0};
        com.quararen.living.dialog.RedPacketDialog dialog = new com.quararen.living.dialog.RedPacketDialog(packet, true,
                new com.quararen.living.dialog.RedPacketDialog.RedPacketCallback() {
                    public void dismiss() {
                    }

                    public void onDetailClick() {
                    }

                    public void onSendClick() {
                    }

                    public void onFollow() {
                        followed[0]++;
                    }
                });
        dialog.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View view = dialog.requireView();
        assertEquals("100金币 / 2个，剩余2个", ((TextView) view.findViewById(R.id.packet_info_tv)).getText().toString());
        TextView result = view.findViewById(R.id.result_tv);
        view.findViewById(R.id.open_tv).performClick();
        await(() -> result.getText().length() > 0, "opening the packet");
        assertEquals("抢到50金币", result.getText().toString());
        view.findViewById(R.id.follow_tv).performClick();
        assertEquals(1, followed[0]);
    }

    @Test
    public void leavingTellsTheServerAndTheRoom() throws Exception {
        joinSeedRoom();
        AudioRoomManager.INSTANCE.closeRoom();
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());
        await(() -> {
            try {
                return !ids(voice(HOST_TOKEN, "getUserList").getAsJsonArray("data")).contains(10002)
                        && hostHeard(MsgType.LEVEL_CHAT);
            } catch (Exception e) {
                return false;
            }
        }, "the server and the host seeing 10002 leave");
    }

    @Test
    public void aWrongRoomPasswordIsRefusedAndTheRightOneLetsIn() throws Exception {
        ChatRoomInfo wrong = join("20002", "000000");
        await(() -> roomVm.getJoinRoomNeedPwdLiveData().getValue() == wrong, "the password prompt");
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AudioRoomManager.INSTANCE.getRoomSession());

        ChatRoomInfo right = join("20002", "654321");
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == right, "joining with the password");
    }

    @Test
    public void aMicBannedUserCannotOpenTheMic() throws Exception {
        ChatRoomInfo session = joinSeedRoom();
        session.getOwnInfo().setStatus(2);
        roomVm.toggleMic();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已被房主禁麦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AudioRoomManager.INSTANCE.getUserStatus());
    }

    @Test
    public void anApplicantShowsInTheApplyListWithAnswerButtons() throws Exception {
        joinSeedRoom();
        voice("token-10003-e6b253", "applyMic");
        roomVm.applyList();
        await(() -> roomVm.getApplyListLiveData().getValue() != null && !roomVm.getApplyListLiveData().getValue().isEmpty(), "the apply list");
        ApplyListAdapter adapter = new ApplyListAdapter(new ArrayList<>(roomVm.getApplyListLiveData().getValue()));
        int[] answered = {0};
        adapter.setOnItemChildClickListener((a, v, position) -> answered[0] = v.getId());
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("星辰主播", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        assertEquals("ID:10003", ((TextView) row.findViewById(R.id.user_age)).getText().toString());
        row.findViewById(R.id.agree_btn).performClick();
        assertEquals(R.id.agree_btn, answered[0]);
    }

    // ---- the other user's side, straight to the stub server ----

    private static List<Integer> ids(JsonArray users) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement u : users) {
            ids.add(u.getAsJsonObject().get("uid").getAsInt());
        }
        return ids;
    }

    private static JsonObject voice(String token, String route) throws Exception {
        return post("voice/" + route, "token", token, "room_id", "20001");
    }

    private static boolean hostHeard(MsgType type) {
        for (String data : hostInbox().split("\n")) {
            if (!data.isEmpty() && JsonParser.parseString(data).getAsJsonObject().get("userAction").getAsInt() == type.getValue()) {
                return true;
            }
        }
        return false;
    }

    /** The room messages that reached the host's IM inbox during this test. */
    private static String hostInbox() {
        StringBuilder texts = new StringBuilder();
        try {
            for (JsonElement e : post("im/poll", "userID", "10001", "after", String.valueOf(hostSeen))
                    .getAsJsonObject("data").getAsJsonArray("events")) {
                JsonObject msg = e.getAsJsonObject().getAsJsonObject("msg");
                if (msg != null && msg.has("data")) {
                    texts.append(msg.get("data").getAsString()).append('\n');
                }
            }
        } catch (Exception e) {
            return "";
        }
        return texts.toString();
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }
}
