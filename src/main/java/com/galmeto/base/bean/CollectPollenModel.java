package com.galmeto.base.bean;

/** The pollen just collected; is_first 1: the user's first collection (the tip shows once). */
public class CollectPollenModel {
    private int is_first;
    private String pollen_num;

    public int getIs_first() {
        return is_first;
    }

    public String getPollen_num() {
        return pollen_num;
    }
}
