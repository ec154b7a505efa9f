package com.galmeto.base.bean.live;

import java.io.Serializable;

/**
 * A live room of the home lists: its host, cover, place, viewers, tag, lock and PK state.
 */
public class LiveModel implements Serializable {
    public String rid;
    public String avRoomId;
    /** "1": the room asks for a password. */
    public String room_password;
    public String cover;
    /** "0": the host is not live. */
    public String createTime;
    public String watchCount;
    /** 1..10 picks the tag colour; 0 means no tag. */
    public int tag_type;
    public String tag;
    public int anchor_level;
    /** 0: not ranked, 1..3: the room's PK rank. */
    public int topPK;
    public int pk_level;
    public String pk_score;
    /** "0" or "": not in a PK. */
    public String pk_uid;
    public String pre;
    public boolean show;
    public HostModel host;
    public LbsModel lbs;

    public HostModel getHost() {
        return host;
    }

    public String getAvRoomId() {
        return avRoomId;
    }

    public String getRoom_password() {
        return room_password;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public static class HostModel implements Serializable {
        public String uid;
        public String username;
        public String avatar;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    public static class LbsModel implements Serializable {
        public String address;
    }
}
