package com.quararen.base.been;

/**
 * A gift: name, picture, unit price in diamonds and the number chosen (in the pack: the number
 * owned); id and animation (svga/mp4 url) as the server lists them, multi_num the count a gift
 * sends at once, category the gift-panel tab type it belongs to, selected while it is the picked gift of its tab.
 */
public class GiftItemBean {
    public int id;
    public String name;
    public String img;
    public int price;
    public int number;
    public String animation;
    public String multi_num;
    public String category;
    public boolean selected;
    /** How many were sent, in a gift message. */
    public int giftNum;
    /**
     * In a gift message: the gift's id and icon as sent, and cid "1" for a gift that stays off the
     * public chat.
     */
    public int giftId;
    public String giftIcon;
    public String cid;
    /** What a chest gave, in a chest-opening message. */
    public String giftName;

    public String getCategory() {
        return category;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getPrice() {
        return price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getAnimation() {
        return animation;
    }

    public String getMulti_num() {
        return multi_num;
    }
}
