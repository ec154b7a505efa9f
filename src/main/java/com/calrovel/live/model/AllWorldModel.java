package com.calrovel.live.model;

/**
 * A top-of-room notice of the global channel (type 1 big gift, 2 lucky gift).
 */
public class AllWorldModel {
    private int type;
    private String nickname;
    private ContentsBean contents;
    private String avatar, level;
    /** The sender's real uid (a mysterious sender is hidden from others). */
    private String real_uid;

    public void setType(int type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public static class ContentsBean {
        private int is_overall;
        private int auid;
        private String svga;
        private String grab;
        private String anchor;
        private String gid;
        /** The prize picture and the multiple won; is_mysterious 1: sent as a mysterious gift. */
        private String grab_img, mutil;
        private int is_mysterious;

        public int getIs_overall() {
            return is_overall;
        }

        public int getAuid() {
            return auid;
        }

        public String getSvga() {
            return svga;
        }

        public String getGrab() {
            return grab;
        }

        public String getAnchor() {
            return anchor;
        }

        public String getGid() {
            return gid;
        }

        public String getGrab_img() {
            return grab_img;
        }

        public String getMutil() {
            return mutil;
        }

        public int getIs_mysterious() {
            return is_mysterious;
        }
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLevel() {
        return level;
    }

    public String getReal_uid() {
        return real_uid;
    }
}
