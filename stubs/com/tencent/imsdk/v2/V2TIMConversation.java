// Stand-in for the Tencent Cloud IM SDK (not served): a conversation of the logged-in user, as the stub
// server keeps it (last message, unread count, peer profile).
package com.tencent.imsdk.v2;

import org.json.JSONObject;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    String conversationID, userID, groupID, showName, faceUrl, draftText;
    int type, unreadCount;
    V2TIMMessage lastMessage;

    static V2TIMConversation of(JSONObject o, String me) {
        V2TIMConversation c = new V2TIMConversation();
        c.conversationID = o.optString("conversationID");
        c.type = o.optInt("type");
        c.userID = o.optString("userID", null);
        c.groupID = o.optString("groupID", null);
        c.showName = o.optString("showName", null);
        c.faceUrl = o.optString("faceUrl", null);
        c.unreadCount = o.optInt("unreadCount");
        JSONObject last = o.optJSONObject("lastMessage");
        c.lastMessage = last == null ? null : V2TIMMessage.of(last, me);
        return c;
    }

    public String getConversationID() {
        return conversationID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * Always null here because of() never sets a draft, unlike the SDK, which returns the draft
     * saved with setConversationDraft.
     */
    public String getDraftText() {
        return draftText;
    }
}
