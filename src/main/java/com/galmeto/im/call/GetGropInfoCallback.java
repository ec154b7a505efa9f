package com.galmeto.im.call;

/**
 * Receives the notification text of a group.
 */
public interface GetGropInfoCallback {
    void getGrioInfo(String notification);
}
