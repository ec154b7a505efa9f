package com.calrovel.live.model;

/** A site-wide "teleport" banner: its sender and the room it leads to. */
public class AlltransferModel {
    private String avatar;
    private String nickname;
    private String level;
    private Contents contents;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLevel() {
        return level;
    }

    public Contents getContents() {
        return contents;
    }

    public static class Contents {
        private String show_msg;
        /** The room to go to, as a LiveModel JSON. */
        private String living;

        public String getShow_msg() {
            return show_msg;
        }

        public String getLiving() {
            return living;
        }
    }
}
