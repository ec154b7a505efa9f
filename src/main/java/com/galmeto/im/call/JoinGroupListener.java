/*
 * Reports joining a group; both outcomes carry the group id.
 */
package com.galmeto.im.call;

public interface JoinGroupListener {
    void onJoinGroupSuccess(String groupId);

    void onJoinGroupError(int code, String msg, String groupId);
}
