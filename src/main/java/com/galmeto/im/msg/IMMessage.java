package com.galmeto.im.msg;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.Collections;
import java.util.List;

/**
 * App-side view of one IM message; T is the type of its element. Text messages are TextMessage.
 */
public class IMMessage<T> {
    protected final V2TIMMessage timMessage;
    /**
     * The sender's IM id.
     */
    public String userId;
    /**
     * The sender's avatar and nickname, as the screen showing the message fills them in.
     */
    public String avatarUrl;
    public String nickName;

    protected IMMessage(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
        this.userId = timMessage.getSender();
    }

    public static IMMessage<?> create(V2TIMMessage timMessage) {
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return new TextMessage(timMessage);
        }
        return new IMMessage<>(timMessage);
    }

    public String getSender() {
        return timMessage.getSender();
    }

    /**
     * Looks up the sender's profile; the list holds that one profile.
     */
    public void getSenderProfile(V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(getSender()), callback);
    }

    public int getMsgType() {
        return timMessage.getElemType();
    }

    @SuppressWarnings("unchecked")
    public T getTimElem() {
        switch (getMsgType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return (T) timMessage.getTextElem();
            case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE:
                return (T) timMessage.getImageElem();
            case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND:
                return (T) timMessage.getSoundElem();
            default:
                return (T) timMessage.getCustomElem();
        }
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    /**
     * The SDK message to send.
     */
    public V2TIMMessage buildTimMsg() {
        return timMessage;
    }

    public String getMsgId() {
        return timMessage.getMsgID();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /**
     * Marks the conversation of this message as read.
     */
    public void setRead() {
        if (timMessage.getGroupID() != null) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(timMessage.getGroupID(), null);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(timMessage.getUserID(), null);
        }
    }
}
