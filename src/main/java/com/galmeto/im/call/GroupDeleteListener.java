/*
 * Reports the deleted group's id, with an error code and message on failure.
 */
package com.galmeto.im.call;

public interface GroupDeleteListener {
    void onGroupDeleteSuccess(String groupId);

    void onGroupDeleteError(String groupId, int code, String msg);
}
