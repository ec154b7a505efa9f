// Stand-in for the Tencent Cloud IM SDK (not served): friend lists kept by the stub server ("im/friend/...").
package com.tencent.imsdk.v2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            V2TIMManager.call("friend/add", "userID", V2TIMManager.logged(user), "friendID", application.userID,
                    "friendGroup", application.friendGroup);
            // The result holds no user id or result code, unlike the SDK's per-user operation
            // result.
            return new V2TIMFriendOperationResult();
        }, callback);
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            JSONArray a = V2TIMManager.call("friends", "userID", V2TIMManager.logged(user)).getJSONArray("list");
            List<V2TIMFriendInfo> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                V2TIMFriendInfo f = new V2TIMFriendInfo();
                // Only the user id is filled in; the SDK's entry also carries a remark and the
                // friend's profile.
                f.userID = a.getString(i);
                list.add(f);
            }
            return list;
        }, callback);
    }

    /** checkType 1: my list only, 2: both ways. */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        V2TIMManager.run(() -> {
            JSONArray a = V2TIMManager.call("friend/check", "userID", V2TIMManager.logged(user),
                    "userIDs", String.join(",", userIDList)).getJSONArray("list");
            List<V2TIMFriendCheckResult> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                V2TIMFriendCheckResult r = new V2TIMFriendCheckResult();
                r.userID = o.optString("userID");
                r.resultType = checkType == 1 ? o.optInt("resultType") & 1 : o.optInt("resultType");
                list.add(r);
            }
            return list;
        }, callback);
    }
}
