/*
 * Holds a web page's share request as a plain data holder. Only title, content and avatar can be
 * changed through setters; the other five fields have getters only, so they keep whatever values
 * the object was filled with, or the Java defaults (0, null, false).
 */
package com.galmeto.base.bean;

/** What a web page asks to share: type 0 shares the picture, any other type the link. */
public class ShareInvite {
    private int type;
    private String picture;
    private String title;
    private String content;
    private String link;
    private String avatar;
    private boolean isFinish;
    private int person;

    public int getType() {
        return type;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Named after the field itself, so a bean-style reader sees a boolean property named finish.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public int getPerson() {
        return person;
    }
}
