package com.galmeto.base.bean;

/**
 * The boot (splash) image: the picture, the page it opens and that page's title.
 */
public class BootModel {
    private String img;
    private String href;
    private String title;

    public String getImg() {
        return img == null ? "" : img;
    }

    public String getHref() {
        return href == null ? "" : href;
    }

    public String getTitle() {
        return title;
    }
}
