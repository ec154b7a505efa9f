package com.galmeto.base.bean;

import java.util.ArrayList;

/** The user's backpack: the props (gifts) held, each with its count. */
public class GiftPackModel {
    private ArrayList<GiftModel> prop;

    public ArrayList<GiftModel> getProp() {
        return prop;
    }
}
