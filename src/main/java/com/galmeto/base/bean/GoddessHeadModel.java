/*
 * Every field is private and has only a getter, so nothing in this class sets them: they must be
 * filled from outside and are then read here. The ranked people sit in list as nested ListBean
 * objects.
 */
package com.galmeto.base.bean;

import java.util.List;

/** The goddess reward panel's header: today's award, the goddess of the day and the top three. */
public class GoddessHeadModel {
    private String award;
    private int goddess_type;
    /**
     * There is no initializer, so list stays null until it is filled; check it before iterating.
     */
    private List<ListBean> list;

    public String getAward() { return award; }

    public int getGoddess_type() { return goddess_type; }

    public List<ListBean> getList() { return list; }

    public static class ListBean {
        private String uid;
        private String avatar;
        private String nickname;
        private String adorepro;
        private int coin;
        private int is_buyCards;

        public String getUid() { return uid; }

        public String getAvatar() { return avatar; }

        public String getNickname() { return nickname; }

        public String getAdorepro() { return adorepro; }

        public int getCoin() { return coin; }

        public int getIs_buyCards() { return is_buyCards; }
    }
}
