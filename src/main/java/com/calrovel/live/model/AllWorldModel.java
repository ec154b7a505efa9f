package com.calrovel.live.model;

/**
 * A top-of-room notice of the global channel (type 1 big gift, 2 lucky gift).
 */
public class AllWorldModel {
    private int type;
    private String nickname;
    private ContentsBean contents;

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
    }
}
