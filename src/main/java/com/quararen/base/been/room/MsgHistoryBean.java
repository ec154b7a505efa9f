/*
 * Holds one line of a room's public chat history with its sender's profile flags. The class has no
 * setters or constructor, so callers can only read it: through getters for the private fields, and
 * directly for mystery, which is public and has no getter.
 */
package com.quararen.base.been.room;

/** A public chat line of a room's history. */
public class MsgHistoryBean {
    private String nickname;
    private int user_id;
    private String face;
    private int user_role;
    private int is_guard;
    private int first_sign;
    /**
     * good_number is kept as text, while user_id and room_id are ints.
     */
    private String good_number;
    private int good_number_state;
    public int mystery;
    private String content;
    private int room_id;

    public String getNickname() {
        return nickname;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getFace() {
        return face;
    }

    public int getUser_role() {
        return user_role;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public int getFirst_sign() {
        return first_sign;
    }

    public String getGood_number() {
        return good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public String getContent() {
        return content;
    }

    public int getRoom_id() {
        return room_id;
    }
}
