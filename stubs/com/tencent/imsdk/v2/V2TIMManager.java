// Stand-in for the Tencent Cloud IM SDK (not served): the entry point, working against the app's stub
// server (JVM property shipin.server, routes "im/..."). Calls run on one background thread and report
// on the main thread. While logged in, a thread polls "im/poll" and hands new messages and group events
// to the registered listeners on the main thread; it stops on logout.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    static final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService io = Executors.newSingleThreadExecutor();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();
    private static final V2TIMGroupManager groupManager = new V2TIMGroupManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private boolean inited;
    volatile String loginUser;
    /** Bumped on each login and logout; a poller stops when it no longer matches. */
    private volatile int session;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    public boolean initSDK(Context context, int sdkAppID) {
        // Ignores the context and the app id and always reports success, unlike the SDK, which
        // sets itself up for that app id and returns false when it cannot.
        inited = true;
        return true;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!inited) {
            run(() -> { throw new ImException(6013, "sdk not init"); }, callback);
            return;
        }
        run(() -> {
            JSONObject data = call("login", "userID", userID, "userSig", userSig);
            loginUser = userID;
            int mine = ++session;
            long after = data.getLong("seq");
            // New messages and group events come from this thread polling the server every 300 ms,
            // not pushed over the SDK's own connection.
            new Thread(() -> poll(userID, mine, after), "im-poll").start();
            return null;
        }, callback);
    }

    public void logout(V2TIMCallback callback) {
        String user = loginUser;
        loginUser = null;
        session++;
        run(() -> user == null ? null : call("logout", "userID", user), callback);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = loginUser;
        // The message argument is not sent, unlike the SDK, which passes it along as the join
        // request text.
        run(() -> call("group/join", "userID", logged(user), "groupID", groupID), callback);
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = loginUser;
        run(() -> call("group/quit", "userID", logged(user), "groupID", groupID), callback);
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        String user = loginUser;
        run(() -> call("group/dismiss", "userID", logged(user), "groupID", groupID), callback);
    }

    /** Sets the logged-in user's profile (nickname, avatar) that others see. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = loginUser;
        run(() -> call("profile/set", "userID", logged(user), "nickName", info.nickName, "faceUrl", info.faceUrl), callback);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        run(() -> {
            JSONArray a = call("users", "userIDs", String.join(",", userIDList)).getJSONArray("list");
            List<V2TIMUserFullInfo> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                V2TIMUserFullInfo u = new V2TIMUserFullInfo();
                u.userID = o.optString("userID");
                u.nickName = o.optString("nickName");
                u.faceUrl = o.optString("faceUrl");
                // Only the id, nickname, avatar and birthday are filled in; the SDK's profile has
                // more fields, such as gender and signature.
                u.birthday = o.optLong("birthday");
                list.add(u);
            }
            return list;
        }, callback);
    }

    private void poll(String user, int mine, long after) {
        while (session == mine) {
            try {
                JSONObject data = call("poll", "userID", user, "after", String.valueOf(after));
                JSONArray events = data.getJSONArray("events");
                for (int i = 0; i < events.length() && session == mine; i++) {
                    JSONObject e = events.getJSONObject(i);
                    after = e.getLong("seq");
                    main.post(() -> deliver(e, user));
                }
                Thread.sleep(300);
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                    return;
                }
            }
        }
    }

    private void deliver(JSONObject e, String user) {
        if (!user.equals(loginUser)) {
            return;
        }
        String kind = e.optString("kind");
        String groupID = e.optString("groupID");
        if ("msg".equals(kind)) {
            V2TIMMessage msg = V2TIMMessage.of(e.optJSONObject("msg"), user);
            for (V2TIMAdvancedMsgListener l : messageManager.listeners) {
                l.onRecvNewMessage(msg);
            }
        } else if ("dismiss".equals(kind)) {
            V2TIMGroupMemberInfo op = new V2TIMGroupMemberInfo();
            op.userID = e.optString("opUser");
            for (V2TIMGroupListener l : groupListeners) {
                l.onGroupDismissed(groupID, op);
            }
        } else if ("system".equals(kind)) {
            for (V2TIMGroupListener l : groupListeners) {
                l.onReceiveRESTCustomData(groupID, e.optString("data").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    // ---- plumbing shared by the managers ----

    interface Call<T> {
        T run() throws Exception;
    }

    static class ImException extends Exception {
        final int code;

        ImException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    static String logged(String user) throws ImException {
        if (user == null) {
            throw new ImException(6014, "not logged in");
        }
        return user;
    }

    static <T> void run(Call<T> call, V2TIMValueCallback<T> callback) {
        io.execute(() -> {
            try {
                T value = call.run();
                if (callback != null) main.post(() -> callback.onSuccess(value));
            } catch (ImException e) {
                if (callback != null) main.post(() -> callback.onError(e.code, e.getMessage()));
            } catch (Exception e) {
                if (callback != null) main.post(() -> callback.onError(6012, String.valueOf(e)));
            }
        });
    }

    @SuppressWarnings("unchecked")
    static void run(Call<?> call, V2TIMCallback callback) {
        run((Call<Object>) call, callback == null ? null : new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /** POSTs the form fields (name, value, ...) to im/PATH; returns "data" or throws the server's code. */
    static JSONObject call(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] == null) continue;
            if (form.length() > 0) form.append('&');
            form.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        String base = System.getProperty("shipin.server");
        HttpURLConnection c = (HttpURLConnection) new URL(base + "im/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) in.transferTo(body);
        }
        JSONObject r = new JSONObject(body.toString("UTF-8"));
        if (r.optInt("code") != 200) {
            throw new ImException(r.optInt("code"), r.optString("message"));
        }
        JSONObject data = r.optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }
}
