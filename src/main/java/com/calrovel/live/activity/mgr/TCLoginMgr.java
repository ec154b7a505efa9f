package com.calrovel.live.activity.mgr;

/**
 * Holds the screen that waits for a login result; a screen clears it when it goes away.
 */
public class TCLoginMgr {

    public interface TCLoginCallback {
    }

    private static final TCLoginMgr INSTANCE = new TCLoginMgr();
    private TCLoginCallback callback;

    public static TCLoginMgr getInstance() {
        return INSTANCE;
    }

    public void setTCLoginCallback(TCLoginCallback callback) {
        this.callback = callback;
    }
}
