/*
 * Holds one user of the voice room as a mutable bean: profile, levels, role flags, seat state and
 * entry-effect assets. Most fields are private behind plain getters and setters that store and
 * return values unchanged, while a few are public and used directly. The same object appears as
 * Msg.fromUserInfo, toUserInfo and each entry of toUsers, and as each row of ApplyInfoList. Field
 * names keep the server's snake_case keys with no renaming annotations, so renaming a field
 * changes what a reflective JSON parser maps into it.
 */
package com.quararen.base.been;

/**
 * The logged-in user as the voice-room side keeps it.
 */
public class UserInfo {
    /**
     * uid and user_id are two separate ints, each with its own accessors; nothing in this class
     * keeps them equal, so check which one a given message fills.
     */
    private int uid;
    private String nickname;
    private String avatar;
    /**
     * The room id is text here, while RankBean keeps room_id as an int, so convert before
     * comparing the two.
     */
    private String room_id;
    /**
     * The three levels are strings, unlike UinfoModel's int level and charm_level, so parse them
     * before any numeric comparison.
     */
    private String vip_level;
    private String level;
    private String charm_level;
    private int is_tourist;
    private int type;
    private int status;
    private int super_manager;
    private int is_guard;
    private int speak;
    private String noble_name;
    private boolean noble_status;
    private int effects;
    private int user_role;
    private int first_sign;
    private String good_number;
    private int good_number_state;
    private int mystery;
    private int sex;
    /** Whether the engine hears this seat's user speaking now (not sent by the server). */
    private boolean mic_speaking;
    private int gender;
    private int user_id;
    private boolean selected;
    /**
     * Held as longs, whereas MikeBean's maps hold their values as strings; a value moved from
     * there needs parsing first.
     */
    private long mike;
    private long own_mike;
    /** Seconds left on the seat's stopwatch (counted down by the mic view). */
    private int countdown;
    /** The seat hat's image. */
    private String hat;
    /**
     * Defaults to an empty string rather than null, so an object built here without that field set
     * still has a frame value.
     */
    private String seat_frame = "";
    private int is_manager;
    /**
     * Null when no wealth level was set; MakeFriendBean reads grade through a null-safe chain and
     * shows 0 in that case.
     */
    private WealthLevel wealth_level;
    /** Picture of the medal the user wears. */
    private String medal;
    /** Pictures of the event labels the user wears in the chat. */
    private java.util.List<String> activity_pic = new java.util.ArrayList<>();

    public java.util.List<String> getActivity_pic() {
        return activity_pic;
    }

    /** 0 offline, 1 in the room. */
    public int state;
    /** The entry effect's portrait (head and body) and its seat and svga animations. */
    public String head_img = "";
    /**
     * body_img starts empty like head_img, while seat and effect_svga start null.
     */
    public String body_img = "";
    public String seat;
    public String effect_svga;
    /** A notice for this user (e.g. why they were kicked). */
    public String msg;
    /**
     * Public fields with no accessors, set and read directly; LoginModel carries its own
     * identify_status for the session.
     */
    public int certification;
    public int identify_status;
    private long accountLuckCoin;
    /** 1 while the daily gift pack is on offer to the user. */
    private int is_gift_pack;

    /**
     * Only the value 1 reads as true; 0, 2 or any other number all give false, e.g. is_gift_pack 2
     * returns false.
     */
    public boolean is_gift_pack() {
        return is_gift_pack == 1;
    }

    public void setAccountLuckCoin(long accountLuckCoin) {
        this.accountLuckCoin = accountLuckCoin;
    }

    /** The wealth level as the world chat sends it. */
    public static class WealthLevel {
        /**
         * Defaults to 0 when the level arrives without a grade.
         */
        public int grade;
    }

    public WealthLevel getWealth_level() {
        return wealth_level;
    }

    public String getMedal() {
        return medal;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCharm_level() {
        return charm_level;
    }

    public void setCharm_level(String charm_level) {
        this.charm_level = charm_level;
    }

    /**
     * Returns the stored int, not a boolean; callers compare it to a value themselves, and
     * set_tourist is its setter.
     */
    public int is_tourist() {
        return is_tourist;
    }

    public void set_tourist(int is_tourist) {
        this.is_tourist = is_tourist;
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSuper_manager() {
        return super_manager;
    }

    public void setSuper_manager(int super_manager) {
        this.super_manager = super_manager;
    }

    public int getIs_guard() {
        return is_guard;
    }

    public void setIs_guard(int is_guard) {
        this.is_guard = is_guard;
    }

    public int getSpeak() {
        return speak;
    }

    public void setSpeak(int speak) {
        this.speak = speak;
    }

    public String getNoble_name() {
        return noble_name;
    }

    public void setNoble_name(String noble_name) {
        this.noble_name = noble_name;
    }

    /**
     * The boolean getter uses the get prefix here, so callers call getNoble_status, not
     * isNoble_status.
     */
    public boolean getNoble_status() {
        return noble_status;
    }

    public void setNoble_status(boolean noble_status) {
        this.noble_status = noble_status;
    }

    public int getEffects() {
        return effects;
    }

    public void setEffects(int effects) {
        this.effects = effects;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getFirst_sign() {
        return first_sign;
    }

    public void setFirst_sign(int first_sign) {
        this.first_sign = first_sign;
    }

    public String getGood_number() {
        return good_number;
    }

    public void setGood_number(String good_number) {
        this.good_number = good_number;
    }

    public int getGood_number_state() {
        return good_number_state;
    }

    public void setGood_number_state(int good_number_state) {
        this.good_number_state = good_number_state;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /** Picked as a gift receiver in the gift panel. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getMike() {
        return mike;
    }

    public void setMike(long mike) {
        this.mike = mike;
    }

    public long getOwn_mike() {
        return own_mike;
    }

    public void setOwn_mike(long own_mike) {
        this.own_mike = own_mike;
    }

    public String getSeat_frame() {
        return seat_frame;
    }

    public void setSeat_frame(String seat_frame) {
        this.seat_frame = seat_frame;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Like getNoble_status, this boolean getter uses the get prefix.
     */
    public boolean getMic_speaking() {
        return mic_speaking;
    }

    public void setMic_speaking(boolean mic_speaking) {
        this.mic_speaking = mic_speaking;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getHat() {
        return hat;
    }

    public void setHat(String hat) {
        this.hat = hat;
    }
}
