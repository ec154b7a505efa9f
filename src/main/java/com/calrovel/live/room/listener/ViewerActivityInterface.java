package com.calrovel.live.room.listener;

/**
 * The viewer room activity: closing plus the close button and link-mic hooks.
 */
public interface ViewerActivityInterface extends BaseRoomInterface {
    void hideCloseLinkMac();

    void showCloseLinkMac();

    void startLinkMic();
}
