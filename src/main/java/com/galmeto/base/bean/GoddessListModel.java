/*
 * Every field is private with only a getter, so instances are filled from outside and read here.
 * The candidate rows sit in list as ListBean objects, and info sits beside them as a separate Info
 * object rather than as a list entry.
 */
package com.galmeto.base.bean;

import java.util.List;

/** One page of a goddess list: the candidates with their charm and its sources, and the user's own (info). */
public class GoddessListModel {
    private List<ListBean> list;
    /**
     * There is no initializer, so info stays null unless it is filled; check it before reading
     * user_adore or user_probability.
     */
    private Info info;

    public List<ListBean> getList() { return list; }

    public Info getInfo() { return info; }

    public static class ListBean {
        private String uid;
        private String avatar;
        private String nickname;
        /**
         * adore and probability are kept as Strings while the per-source values below are ints, so
         * any arithmetic between them needs parsing first.
         */
        private String adore;
        private String probability;
        private int luck_gift;
        private int smash_egg;
        private int big_gift;
        private int bee;
        private int is_buyCards;

        public String getUid() { return uid; }

        public String getAvatar() { return avatar; }

        public String getNickname() { return nickname; }

        public String getAdore() { return adore; }

        public String getProbability() { return probability; }

        public int getLuck_gift() { return luck_gift; }

        public int getSmash_egg() { return smash_egg; }

        public int getBig_gift() { return big_gift; }

        public int getBee() { return bee; }

        public int getIs_buyCards() { return is_buyCards; }
    }

    public static class Info {
        private String user_adore;
        private String user_probability;

        public String getUser_adore() { return user_adore; }

        public String getUser_probability() { return user_probability; }
    }
}
