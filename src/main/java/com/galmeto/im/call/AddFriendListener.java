package com.galmeto.im.call;

/**
 * Result of making sure a peer is a friend (already one, or just added).
 */
public interface AddFriendListener {
    void onAddFriendSuccess();

    void onAddFriendError(int code, String msg);
}
