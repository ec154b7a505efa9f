// Stand-in for the Tencent Cloud IM SDK (not served): a message. Made by the message manager, filled
// in from the stub server's answer once sent or received.
package com.tencent.imsdk.v2;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;
    public static final int V2TIM_ELEM_TYPE_FACE = 8;

    String msgID, sender, nickName, userID, groupID, cloudCustomData;
    int elemType;
    long timestamp, seq;
    boolean self, peerRead;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    V2TIMImageElem imageElem;
    V2TIMSoundElem soundElem;
    V2TIMFaceElem faceElem;

    /** Reads a message of the server; C2C userID is the peer as seen by `me`. */
    static V2TIMMessage of(JSONObject o, String me) {
        V2TIMMessage m = new V2TIMMessage();
        m.fill(o, me);
        // Element types other than the five handled here leave every element null; the SDK also
        // has video, file, location, group tips and merged message types.
        m.elemType = o.optInt("elemType");
        if (m.elemType == V2TIM_ELEM_TYPE_TEXT) {
            m.textElem = new V2TIMTextElem();
            m.textElem.text = o.optString("text");
        } else if (m.elemType == V2TIM_ELEM_TYPE_CUSTOM) {
            m.customElem = new V2TIMCustomElem();
            m.customElem.data = o.optString("data").getBytes(StandardCharsets.UTF_8);
        } else if (m.elemType == V2TIM_ELEM_TYPE_IMAGE) {
            m.imageElem = new V2TIMImageElem();
            // A received image carries one url and no local path, unlike the SDK's image element,
            // which lists original, large and thumbnail images.
            m.imageElem.url = o.optString("url");
        } else if (m.elemType == V2TIM_ELEM_TYPE_SOUND) {
            m.soundElem = new V2TIMSoundElem();
            m.soundElem.url = o.optString("url");
            m.soundElem.duration = o.optInt("duration");
        } else if (m.elemType == V2TIM_ELEM_TYPE_FACE) {
            m.faceElem = new V2TIMFaceElem();
            m.faceElem.index = o.optInt("index");
            m.faceElem.data = o.optString("data").getBytes(StandardCharsets.UTF_8);
        }
        return m;
    }

    void fill(JSONObject o, String me) {
        msgID = o.optString("msgID");
        sender = o.optString("sender");
        nickName = o.optString("nickName");
        groupID = o.optString("groupID", null);
        userID = groupID != null ? null : sender.equals(me) ? o.optString("receiver") : sender;
        timestamp = o.optLong("timestamp");
        seq = o.optLong("seq");
        cloudCustomData = o.optString("cloudCustomData", null);
        self = sender.equals(me);
        peerRead = o.optBoolean("peerRead");
    }

    public String getMsgID() {
        return msgID;
    }

    public String getSender() {
        return sender;
    }

    /** The sender's nickname in the IM's profiles. */
    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public V2TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public V2TIMFaceElem getFaceElem() {
        return faceElem;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isPeerRead() {
        return peerRead;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String data) {
        cloudCustomData = data;
    }
}
