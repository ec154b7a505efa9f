package com.galmeto.base.bean;

/**
 * A tab choice: the page and the list type within it.
 */
public class SelectTabModel {
    public int posi;
    public int type;

    public SelectTabModel(int posi, int type) {
        this.posi = posi;
        this.type = type;
    }
}
