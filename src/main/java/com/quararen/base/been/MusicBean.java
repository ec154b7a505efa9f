package com.quararen.base.been;

/**
 * A background-music track: id is the server's id of an uploaded track; musicId is the device's
 * media-store id of a track found on the phone (0 for a server track); size in MB as text.
 */
public class MusicBean {
    private long id;
    private long musicId;
    private String name;
    private String singer;
    private String size;
    private String url;
    private String uploader;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploader() {
        return uploader;
    }

    public void setUploader(String uploader) {
        this.uploader = uploader;
    }
}
