package com.galmeto.base.bean;

/**
 * A gift of the gift lists App keeps.
 */
public class GiftModel {
    public String id;
    /** 1: a backpack prop. */
    public int is_prop;
    private String cid, img, price, charge_assign, is_luck, name, comment, multi_click;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_prop() {
        return is_prop;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }

    /** The count sent per tap, the goddess kind (0: none, 1-4), the VIP level needed to send it. */
    private String multi_num;
    private int goddess_type, viplimit;
    /** How many the backpack holds (backpack gifts only). */
    private int num;
    /** Picked in the gift panel. */
    private boolean select;

    public String getMulti_num() {
        return multi_num;
    }

    public int getGoddess_type() {
        return goddess_type;
    }

    public int getViplimit() {
        return viplimit;
    }

    public int getNum() {
        return num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** A gift sent from an H5 game: how many, and the camp (side) it supports. */
    private String supportNum, supportCamp;

    public String getSupportNum() {
        return supportNum;
    }

    public String getSupportCamp() {
        return supportCamp;
    }
}
