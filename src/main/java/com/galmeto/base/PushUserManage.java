package com.galmeto.base;

/** Holds the one screen that shows the room's push invites. */
public class PushUserManage {
    public static final PushUserManage INSTANCE = new PushUserManage();

    private PushListener pushListener;
    private PushUserListener pushUserListener;

    public void setPushListener(PushListener listener) {
        pushListener = listener;
    }

    public void setPushUserListener(PushUserListener listener) {
        pushUserListener = listener;
    }
}
