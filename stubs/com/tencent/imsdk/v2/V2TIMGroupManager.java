// Stand-in for the Tencent Cloud IM SDK (not served): groups kept by the stub server ("im/group/...").
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    /** Succeeds with the group id (a new one when info has none). */
    public void createGroup(V2TIMGroupInfo info, List<String> memberList, V2TIMValueCallback<String> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> V2TIMManager.call("group/create", "userID", V2TIMManager.logged(user), "groupID", info.groupID,
                "groupType", info.groupType, "groupName", info.groupName, "members", String.join(",", memberList))
                .getString("groupID"), callback);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        V2TIMManager.run(() -> {
            JSONArray a = V2TIMManager.call("group/info", "groupIDs", String.join(",", groupIDList)).getJSONArray("list");
            List<V2TIMGroupInfoResult> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                V2TIMGroupInfoResult r = new V2TIMGroupInfoResult();
                r.groupInfo = new V2TIMGroupInfo();
                r.groupInfo.groupID = o.optString("groupID");
                r.groupInfo.groupType = o.optString("groupType");
                r.groupInfo.groupName = o.optString("groupName");
                r.groupInfo.notification = o.optString("notification", null);
                list.add(r);
            }
            return list;
        }, callback);
    }

    /** Changes the fields that are set in info of the group info.groupID. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> V2TIMManager.call("group/set", "userID", V2TIMManager.logged(user), "groupID", info.groupID,
                "groupName", info.groupName, "notification", info.notification), callback);
    }
}
