package com.galmeto.base.bean;

/**
 * An item of the full-screen video list: its cover and the url it plays.
 */
public interface PlayAble {
    String getVideoCover();

    String getPlayUrl();
}
