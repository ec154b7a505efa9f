package com.quararen.base.been;

/**
 * A gift: name, picture, unit price in diamonds and the number chosen.
 */
public class GiftItemBean {
    public String name;
    public String img;
    public int price;
    public int number;
}
