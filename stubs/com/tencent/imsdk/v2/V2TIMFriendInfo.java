// Stand-in for the Tencent Cloud IM SDK (not served): one entry of the friend list.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    String userID;

    public String getUserID() {
        return userID;
    }
}
