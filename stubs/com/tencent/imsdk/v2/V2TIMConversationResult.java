// Stand-in for the Tencent Cloud IM SDK (not served): a page of the conversation list.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationResult {
    List<V2TIMConversation> conversationList;

    public List<V2TIMConversation> getConversationList() {
        return conversationList;
    }
}
