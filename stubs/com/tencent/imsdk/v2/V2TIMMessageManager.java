// Stand-in for the Tencent Cloud IM SDK (not served): messages - create, send through the stub server
// ("im/send"), history, read marks, and the listeners fed by V2TIMManager's poller.
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        m.textElem = new V2TIMTextElem();
        m.textElem.text = text;
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        m.customElem = new V2TIMCustomElem();
        m.customElem.data = data;
        return m;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        m.imageElem = new V2TIMImageElem();
        m.imageElem.path = imagePath;
        return m;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        m.soundElem = new V2TIMSoundElem();
        m.soundElem.path = soundPath;
        m.soundElem.duration = duration;
        return m;
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMMessage m = new V2TIMMessage();
        m.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_FACE;
        m.faceElem = new V2TIMFaceElem();
        m.faceElem.index = index;
        m.faceElem.data = data;
        return m;
    }

    /** Stores the file of an image or voice element on the server; returns its url. */
    private static String upload(String path) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
        return V2TIMManager.call("upload", "name", new java.io.File(path).getName(),
                "content", java.util.Base64.getEncoder().encodeToString(bytes)).getString("url");
    }

    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        // Priority, onlineUserOnly and offlinePushInfo are ignored, and the callback gets no
        // upload progress; the SDK uses these arguments for delivery priority, online-only
        // messages and offline push.
        String user = V2TIMManager.getInstance().loginUser;
        message.msgID = UUID.randomUUID().toString();
        V2TIMManager.run(() -> {
            V2TIMManager.logged(user);
            if (message.imageElem != null) message.imageElem.url = upload(message.imageElem.path);
            if (message.soundElem != null) message.soundElem.url = upload(message.soundElem.path);
            JSONObject sent = V2TIMManager.call("send", "userID", user,
                    "msgID", message.msgID, "receiver", receiver, "groupID", groupID,
                    "elemType", String.valueOf(message.elemType),
                    "text", message.textElem == null ? null : message.textElem.text,
                    "data", message.customElem != null ? new String(message.customElem.data, StandardCharsets.UTF_8)
                            : message.faceElem != null ? new String(message.faceElem.data, StandardCharsets.UTF_8) : null,
                    "index", message.faceElem == null ? null : String.valueOf(message.faceElem.index),
                    "url", message.imageElem != null ? message.imageElem.url : message.soundElem != null ? message.soundElem.url : null,
                    "duration", message.soundElem == null ? null : String.valueOf(message.soundElem.duration),
                    "cloudCustomData", message.cloudCustomData);
            message.fill(sent, user);
            return message;
        }, callback);
        return message.msgID;
    }

    /** Removes the messages from the user's own history. */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        List<String> ids = new ArrayList<>();
        for (V2TIMMessage m : messages) ids.add(m.msgID);
        V2TIMManager.run(() -> V2TIMManager.call("msg/delete", "userID", V2TIMManager.logged(user),
                "msgIDs", String.join(",", ids)), callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> V2TIMManager.call("read", "userID", V2TIMManager.logged(user), "peer", userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> V2TIMManager.call("read", "userID", V2TIMManager.logged(user), "groupID", groupID), callback);
    }

    /** Newest first, older than lastMsg when given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("peer", userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("groupID", groupID, count, lastMsg, callback);
    }

    private void history(String key, String id, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            JSONArray a = V2TIMManager.call("history", "userID", V2TIMManager.logged(user), key, id,
                    "count", String.valueOf(count), "before", lastMsg == null ? null : String.valueOf(lastMsg.seq)).getJSONArray("list");
            List<V2TIMMessage> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(V2TIMMessage.of(a.getJSONObject(i), user));
            }
            return list;
        }, callback);
    }
}
