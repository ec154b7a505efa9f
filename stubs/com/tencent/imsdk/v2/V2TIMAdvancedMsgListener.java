// Stand-in for the Tencent Cloud IM SDK (not served): receives the new messages of the logged-in user (C2C and joined groups).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
