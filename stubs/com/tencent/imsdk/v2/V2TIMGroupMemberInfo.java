// Stand-in for the Tencent Cloud IM SDK (not served): the member who did a group operation.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID;

    public String getUserID() {
        return userID;
    }
}
