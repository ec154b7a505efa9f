/*
 * Reports a created group's id, or the error code and message.
 */
package com.galmeto.im.call;

public interface CreateGroupListener {
    void onCreateGroupSuccess(String groupId);

    void onCreateGroupError(int code, String msg);
}
