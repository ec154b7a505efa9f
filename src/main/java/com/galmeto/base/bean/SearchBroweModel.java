package com.galmeto.base.bean;

import com.galmeto.base.bean.live.LiveModel;

/**
 * A user the viewer looked at before: status 1 while live; livedata carries the host and the room.
 */
public class SearchBroweModel {
    private int status;
    private LiveModel livedata;

    public int getStatus() { return status; }
    public LiveModel getLivedata() { return livedata; }
}
