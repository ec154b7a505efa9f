/*
 * Feeds room IM messages into a RoomMessageProcess for room 10003 whose listener is a dynamic
 * proxy; the proxy records every callback into calls as its method name followed by its arguments.
 * One test sends a real chat line through the stub IM server and ImEngine's room listener. The
 * others call receiveRoomGroupMsg and receiveGroupSystemMsg directly and read calls. JUnit builds
 * a new instance for each test, so calls starts empty. loggedIn sets 10001 as the user that kicks
 * and bans are matched against.
 */
package com.calrovel.live.room;

import static jalvario.shipin.app.Waits.await;
import static jalvario.shipin.app.ImTestUsers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.calrovel.live.application.AppInterfaceImpl;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.MsgModel;
import com.galmeto.base.utils.JsonUtil;
import com.galmeto.im.call.JoinGroupListener;
import com.galmeto.im.call.TCChatRoomListener;
import com.galmeto.imengine.ImEngine;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jalvario.shipin.app.ImTestUsers;

/**
 * Room messages through RoomMessageProcess: another viewer's chat line sent to the room's IM group
 * reaches this viewer's room as a chat line; the dispatcher's rules for kicks, special lines,
 * welcome lines and global-channel bans.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatMessageTest {
    /** Calls the room got: method name, then its arguments. */
    private final List<Object[]> calls = new ArrayList<>();
    private final RoomMessageProcess process = new RoomMessageProcess(RuntimeEnvironment.getApplication(),
            (RoomMessageProcess.RoomGroupMsgListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{RoomMessageProcess.RoomGroupMsgListener.class}, (proxy, method, args) -> {
                        // A method with no arguments gives null args, recorded as a one-element
                        // array holding just the name.
                        Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                        call[0] = method.getName();
                        if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                        calls.add(call);
                        return null;
                    }), "10003");

    /** User 10001 logged in to the app (no IM needed). */
    private static void loggedIn() {
        ImTestUsers.signIn("10001", "token-10001-a3f9c2", null);
    }

    @Test
    public void anotherViewersChatLineReachesTheRoom() throws Exception {
        // Sets up the IM plugins before the login, since ImEngine is used right after.
        new AppInterfaceImpl().initThirdPlugin(RuntimeEnvironment.getApplication());
        // Only this test logs in to IM; the others only sign in to the app.
        ImTestUsers.login(10001);
        post("im/group/create", "userID", "im_10003", "groupID", "im_10003", "groupType", "AVChatRoom");
        post("im/group/join", "userID", "im_10002", "groupID", "im_10003");
        boolean[] joined = {false};
        // Joins by room ID 10003 while the server-side group is im_10003. The test waits on the
        // success flag.
        ImEngine.getInstance().joinGroup("10003", new JoinGroupListener() {
            public void onJoinGroupSuccess(String groupId) {
                joined[0] = true;
            }

            public void onJoinGroupError(int code, String msg, String groupId) {
                // A join error fails the test from inside the callback.
                throw new AssertionError(code + " " + msg);
            }
        });
        await(() -> joined[0]);
        ImEngine.getInstance().setRoomMsgListener("10003", new TCChatRoomListener() {
            public void onReceiveRoomGroupMsg(int userAction, String data, V2TIMUserFullInfo sender, String groupId) {
                process.receiveRoomGroupMsg(userAction, data, sender, groupId);
            }

            public void onGroupDelete(String groupId, String opUserId) {
            }

            public void onReceiveRoomSystemMsg(String data, String groupId) {
            }
        });

        // The msg field is itself a JSON string carrying the level, the charm level and the text.
        String line = "{\"userAction\":260,\"userId\":10002,\"nickName\":\"阿明\",\"headPic\":\"\","
                + "\"msg\":\"{\\\"level\\\":\\\"3\\\",\\\"charm_level\\\":\\\"1\\\",\\\"normal_Msg\\\":\\\"主播好\\\"}\"}";
        // elemType 1 sends the line as a text element from 10002.
        post("im/send", "userID", "im_10002", "groupID", "im_10003", "elemType", "1", "text", line);
        // Waits until the forwarded message has produced any callback at all.
        await(() -> !calls.isEmpty());

        assertEquals("addChatLine", calls.get(0)[0]);
        ChatLineModel chat = (ChatLineModel) calls.get(0)[1];
        assertEquals(260, chat.userAction);
        assertEquals(10002, chat.userId);
        assertEquals("阿明", chat.nickName);
        // The chat line keeps msg as the raw inner JSON, so it is parsed to read normal_Msg.
        assertEquals("主播好", JsonUtil.getInstance().fromJson(chat.msg, MsgModel.class).normal_Msg);
        // Clears the listener, so later IM traffic no longer reaches this test's process.
        ImEngine.getInstance().setRoomMsgListener("10003", null);
    }

    @Test
    public void roomEventsGoToTheirHandlers() {
        loggedIn();
        // a kick names its target in msg: only the target leaves
        process.receiveRoomGroupMsg(267, "{\"userAction\":267,\"msg\":\"10002\"}", null, "im_10003");
        // A kick naming 10002 produces no callback for 10001.
        assertTrue(calls.isEmpty());
        process.receiveRoomGroupMsg(267, "{\"userAction\":267,\"msg\":\"10001\"}", null, "im_10003");
        assertEquals("kickMySelf", calls.get(0)[0]);

        // a special line (278) is the sender's line marked special; a share/follow line (266)
        // is a plain chat line
        calls.clear();
        // The sender argument is null; the data alone names the user.
        process.receiveRoomGroupMsg(278, "{\"userAction\":278,\"userId\":10002,\"nickName\":\"阿明\"}", null, "im_10003");
        process.receiveRoomGroupMsg(266, "{\"userAction\":266,\"userId\":10002,\"msg\":\"{}\"}", null, "im_10003");
        assertEquals(2, calls.size());
        assertEquals(1, ((ChatLineModel) calls.get(0)[1]).isSpecial);
        assertEquals(266, ((ChatLineModel) calls.get(1)[1]).userAction);
        assertEquals(0, ((ChatLineModel) calls.get(1)[1]).isSpecial);
    }

    @Test
    public void globalChannelWelcomesAndBans() {
        loggedIn();
        // Plain pipe-separated text on the big group is a welcome: the third field becomes the
        // nickname, and the line gets userAction 256.
        process.receiveGroupSystemMsg("a|qq|小雨", "im_big");
        assertEquals(256, ((ChatLineModel) calls.get(0)[1]).userAction);
        assertEquals("小雨", ((ChatLineModel) calls.get(0)[1]).nickName);

        calls.clear();
        // The force-offline body is JSON with msgBody as a nested JSON string. It is sent
        // Base64-encoded without line wraps.
        String ban = "{\"type\":\"normal_forceOffline\",\"msgBody\":\"{\\\"uid\\\":\\\"im_10001\\\",\\\"type\\\":\\\"2\\\",\\\"contents\\\":\\\"账号在别处登录\\\"}\"}";
        process.receiveGroupSystemMsg(Base64.encodeToString(ban.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "im_big");
        // offLine gets the contents text because the uid is this viewer's IM ID, im_10001.
        assertEquals("offLine", calls.get(0)[0]);
        assertEquals("账号在别处登录", calls.get(0)[1]);

        // a ban addressed to someone else is not this viewer's
        calls.clear();
        // The same ban with its uid changed to im_10002.
        process.receiveGroupSystemMsg(Base64.encodeToString(ban.replace("im_10001", "im_10002").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "im_big");
        assertTrue(calls.isEmpty());
    }
}
