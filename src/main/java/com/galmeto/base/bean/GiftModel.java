package com.galmeto.base.bean;

/**
 * A gift of the gift lists App keeps.
 */
public class GiftModel {
    public String id;
    /** 1: a backpack prop. */
    public int is_prop;

    public String getId() {
        return id;
    }

    public int getIs_prop() {
        return is_prop;
    }
}
