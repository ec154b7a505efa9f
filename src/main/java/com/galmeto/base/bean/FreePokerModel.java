/*
 * Holds a single int flag, isfree, exposed through a getter and setter.
 */
package com.galmeto.base.bean;

public class FreePokerModel {

    private int isfree ;

    public int getIsfree() {
        return isfree;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }
}
