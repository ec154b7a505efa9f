package com.galmeto.base.bean;

import java.util.List;

/** The streams of a running PK: the s and r anchors' play urls (index 1 is the one played). */
public class PKStreamModel {
    private int is_new_pk;
    private int suid;
    private List<String> splayUrl;
    private List<String> rplayUrl;

    public int getIs_new_pk() {
        return is_new_pk;
    }

    public int getSuid() {
        return suid;
    }

    public List<String> getSplayUrl() {
        return splayUrl;
    }

    public List<String> getRplayUrl() {
        return rplayUrl;
    }
}
