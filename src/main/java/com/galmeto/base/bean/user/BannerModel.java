package com.galmeto.base.bean.user;

/**
 * A home banner: image, link kind, link and title.
 */
public class BannerModel {
    public String img;
    public String flag;
    public String href;
    public String title;

    public String getImg() {
        return img;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
