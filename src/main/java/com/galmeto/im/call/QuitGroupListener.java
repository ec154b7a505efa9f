/*
 * Reports quitting a group; both outcomes carry the group id.
 */
package com.galmeto.im.call;

public interface QuitGroupListener {
    void onQuitGroupSuccess(String groupId);

    void onQuitGroupError(String groupId, int code, String msg);
}
