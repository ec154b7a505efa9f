/*
 * Reports a group info update's success, or the error code and message.
 */
package com.galmeto.im.call;

public interface UpdateGroupInfoListener {
    void onUpdateGroupInfoSuccess();

    void onUpdateGroupInfoError(int code, String msg);
}
