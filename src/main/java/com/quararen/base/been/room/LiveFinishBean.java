package com.quararen.base.been.room;

/** What closing a room answers, with the host's icon for the finish page. */
public class LiveFinishBean {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
