// Stand-in for the Tencent Cloud IM SDK (not served): the logged-in user's conversations, kept by the
// stub server ("im/conversations", "im/conversation/delete").
package com.tencent.imsdk.v2;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class V2TIMConversationManager {

    /** nextSeq is the index of the first conversation (newest first). */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            List<V2TIMConversation> all = list(user);
            V2TIMConversationResult r = new V2TIMConversationResult();
            // Takes nextSeq as a list index and sets no next cursor or finished flag, unlike the
            // SDK, whose nextSeq is the cursor its result hands back.
            r.conversationList = all.subList((int) Math.min(nextSeq, all.size()), (int) Math.min(nextSeq + count, all.size()));
            return r;
        }, callback);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            for (V2TIMConversation c : list(user)) {
                if (c.conversationID.equals(conversationID)) return c;
            }
            throw new V2TIMManager.ImException(6004, "conversation not found");
        }, callback);
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> V2TIMManager.call("conversation/delete", "userID", V2TIMManager.logged(user),
                "conversationID", conversationID), callback);
    }

    private static List<V2TIMConversation> list(String user) throws Exception {
        JSONArray a = V2TIMManager.call("conversations", "userID", V2TIMManager.logged(user)).getJSONArray("list");
        List<V2TIMConversation> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(V2TIMConversation.of(a.getJSONObject(i), user));
        }
        return list;
    }
}
