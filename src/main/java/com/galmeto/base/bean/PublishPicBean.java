package com.galmeto.base.bean;

/**
 * A picture or a video picked for a new moment.
 */
public class PublishPicBean {
    private String picPath;
    private boolean isVideo;

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }
}
