package com.quararen.base.been.room;

/** The answer to a seat change: type 0 seated at seat `way`, else off the seats; mic status. */
public class MicStatusBean {
    private int type;
    private int way;
    private int status;

    public int getType() {
        return type;
    }

    public int getWay() {
        return way;
    }

    public int getStatus() {
        return status;
    }
}
