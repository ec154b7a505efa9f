// Stand-in for the Tencent Cloud IM SDK (not served): group settings used to create or update a group.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    String groupID, groupType, groupName, notification;

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
