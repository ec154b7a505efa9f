package com.calrovel.live.room.listener;

/**
 * What a room fragment asks of the activity holding it: close the room, or close it and log out.
 */
public interface BaseRoomInterface {
    void closeRoom(boolean quitGroup);

    void closeRoomLogin(String message);
}
