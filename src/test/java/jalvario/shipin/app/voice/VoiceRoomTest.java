/*
 * Robolectric tests of voice room rules, driven through RoomVm, ChannelVm and the AudioRoomManager
 * singleton. Other users' actions are posted straight to the stub server over HTTP. setUp signs in
 * user 10002, waits for the IM login callback, and creates the view models, with ChannelVm
 * messages collected into received. Tests enter a room through join, which dispatches a
 * ChatRoomInfo to the manager; joinSeedRoom then waits until the session, the seat info and the
 * voice channel are all in place. tearDown closes the room and drains the main looper before it
 * clears the view models and logs out.
 */
package jalvario.shipin.app.voice;

import static jalvario.shipin.app.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.fenrinor.asbroom.audiolive.AudioRoomManager;
import com.galmeto.base.bean.user.UserInfoModel;
import com.galmeto.base.helper.UserInfoManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quararen.base.been.ChatRoomInfo;
import com.quararen.base.been.im.MsgType;
import com.quararen.im.been.ActionMsgBean;
import com.quararen.living.ChannelVm;
import com.quararen.living.R;
import com.quararen.living.RoomClosingActivity;
import com.quararen.living.RoomVm;
import com.quararen.living.adapter.ApplyListAdapter;
import com.quararen.living.dialog.RoomClosedDialog;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jalvario.shipin.app.Installer;
import jalvario.shipin.app.ImTestUsers;

/**
 * Rules of the voice room through RoomVm and AudioRoomManager against the stub server:
 * user 10002 in 10001's seed room 20001. The room's jobs run through RoomActivity in
 * RoomActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomTest {
    /**
     * The host's token, used for server calls made on the host's behalf, such as closing room
     * 20002.
     */
    private static final String HOST_TOKEN = "token-10001-a3f9c2";
    private Application app;
    private RoomVm roomVm;
    private ChannelVm channelVm;
    /**
     * Collects each ActionMsgBean that ChannelVm hands to its message callback.
     */
    private final List<ActionMsgBean> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Installer.seedRouterCache(app);
        UserInfoModel info = ImTestUsers.signIn("10002", "token-10002-7d41e0", "sig-10002-c09a77");
        info.setNickname("阿杰");
        // Stores the nickname in UserInfoManager, so code that reads the current user sees it.
        UserInfoManager.INSTANCE.updateUserInfo(info);
        // A one-element array, so the callback can flip it. onError leaves it false, so the await
        // below passes only on a successful login.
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
    }

    @After
    public void tearDown() throws Exception {
        AudioRoomManager.INSTANCE.closeRoom();
        shadowOf(Looper.getMainLooper()).idle();
        if (roomVm != null) {
            roomVm.clear();
            channelVm.clear();
        }
        ImTestUsers.logout();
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
        // The == test requires the manager to hold this very session object, not an earlier one.
        // Non-null seat data and an RTC channel show the join has gone through.
        await(() -> AudioRoomManager.INSTANCE.getRoomSession() == session && roomVm.getPitInfoLiveData().getValue() != null
                && AudioRoomManager.INSTANCE.getMKdRtcEngine().getChannel() != null, "joining room 20001");
        return session;
    }

    @Test
    public void aMicBannedUserCannotOpenTheMic() throws Exception {
        ChatRoomInfo session = joinSeedRoom();
        // Marks the user's own info with status 2 directly on the session, which this test treats
        // as banned from the mic.
        session.getOwnInfo().setStatus(2);
        roomVm.toggleMic();
        // Runs the posted toast before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您已被房主禁麦", ShadowToast.getTextOfLatestToast());
        // The manager's user status is still 0 after the refused toggle.
        assertEquals(0, AudioRoomManager.INSTANCE.getUserStatus());
    }

    @Test
    public void anApplicantShowsInTheApplyListWithAnswerButtons() throws Exception {
        joinSeedRoom();
        // User 10003 applies for the mic on the server with its own token; only then is the apply
        // list requested.
        voice("token-10003-e6b253", "applyMic");
        roomVm.applyList();
        await(() -> roomVm.getApplyListLiveData().getValue() != null && !roomVm.getApplyListLiveData().getValue().isEmpty(), "the apply list");
        // The adapter gets a copy of the list, so later LiveData updates do not change the rows
        // under test.
        ApplyListAdapter adapter = new ApplyListAdapter(new ArrayList<>(roomVm.getApplyListLiveData().getValue()));
        int[] answered = {0};
        adapter.setOnItemChildClickListener((a, v, position) -> answered[0] = v.getId());
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // The RecyclerView has no window, so an exact 1080x1920 measure and a layout make it
        // create and bind its rows. getChildAt(0) is then the first applicant.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("星辰主播", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        assertEquals("ID:10003", ((TextView) row.findViewById(R.id.user_age)).getText().toString());
        // The agree button's click reaches the child-click listener, which records the clicked
        // view's id.
        row.findViewById(R.id.agree_btn).performClick();
        assertEquals(R.id.agree_btn, answered[0]);
    }

    /** A room closed before the join sends the user to the main screen with the room's closed page over it. */
    @Test
    public void joiningAClosedRoomOpensTheMainScreenWithTheClosedPageOverIt() throws Exception {
        com.galmeto.base.BaseApplication.Companion.getInstance().initRouter(app);
        Installer.routeFrom(app);
        // The host closes room 20002 on the server before the user joins it.
        post("voice/closeLive", "token", HOST_TOKEN, "room_id", "20002");
        join("20002", "");
        // the last screen started first: the closed page, then the main screen under it
        Intent[] closed = {null};
        // Assigning inside the condition keeps the intent that ended the wait.
        await(() -> (closed[0] = shadowOf(app).getNextStartedActivity()) != null, "the closed page");
        assertEquals(RoomClosingActivity.class.getName(), closed[0].getComponent().getClassName());
        assertEquals(TabMenuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        RoomClosingActivity page = Robolectric.buildActivity(RoomClosingActivity.class, closed[0]).setup().get();
        // The closed page's first fragment is taken as the RoomClosedDialog.
        RoomClosedDialog dialog = (RoomClosedDialog) page.getSupportFragmentManager().getFragments().get(0);
        dialog.requireView().findViewById(R.id.confirm_tv).performClick();
        // Confirming finishes the page and leaves the manager with no session.
        assertTrue(page.isFinishing());
        assertEquals(null, AudioRoomManager.INSTANCE.getRoomSession());
    }

    // ---- the other user's side, straight to the stub server ----

    private static JsonObject voice(String token, String route) throws Exception {
        // Every call made through this helper targets the seed room 20001.
        return post("voice/" + route, "token", token, "room_id", "20001");
    }

    /**
     * kv alternates names and values, and only the values are URL-encoded: ("a","1","b","x y")
     * gives a=1&b=x+y. An odd count throws ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private static JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The base URL comes from the shipin.server system property, with path appended directly.
        // If the property is unset, the URL becomes "null" plus path and the constructor throws
        // MalformedURLException.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("shipin.server") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a failed call fails the test.
        // The body must be a JSON object, or getAsJsonObject throws.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
