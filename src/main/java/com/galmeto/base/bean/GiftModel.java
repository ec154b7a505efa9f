package com.galmeto.base.bean;

/**
 * A gift of the gift lists App keeps.
 */
public class GiftModel {
    private String id;
    private int is_prop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 1 for a backpack prop.
    public int getIs_prop() {
        return is_prop;
    }
}
