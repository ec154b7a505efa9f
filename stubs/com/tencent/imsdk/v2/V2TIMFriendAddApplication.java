// Stand-in for the Tencent Cloud IM SDK (not served): a request to add a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    String userID, friendGroup;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setFriendGroup(String friendGroup) {
        this.friendGroup = friendGroup;
    }
}
