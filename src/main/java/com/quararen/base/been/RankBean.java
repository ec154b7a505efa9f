package com.quararen.base.been;

/**
 * One anchor of the room charm rank: who (user_id, nickname, face, gender 1 male), the charm
 * earned, the rank number nip, and room_status true while their room (room_id) is live.
 */
public class RankBean {
    private int user_id;
    private String nickname;
    private String face;
    private int gender;
    private String earning_total;
    private int nip;
    private boolean room_status;
    private int room_id;

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFace() {
        return face;
    }

    public int getGender() {
        return gender;
    }

    public String getEarning_total() {
        return earning_total;
    }

    public int getNip() {
        return nip;
    }

    public boolean isRoom_status() {
        return room_status;
    }

    public int getRoom_id() {
        return room_id;
    }
}
