package com.galmeto.base;

import com.galmeto.base.bean.PickGoddessRewardModel;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class RoomInfoModel {
    private int topPK, topPK_user;
    private String fans_name;
    /** The room's ranks (0: not ranked): hot list, PK, charm; sign_rank 0: no fan check-in to make. */
    private int sign_rank, is_topPk, rmorder, topPK_rank, charm_rank;
    private int fans_count;
    private String talent_icon;
    /** 1: a treasure round is running; cards_point 1: the goddess-card mark shows. */
    private int raiders_is_start, cards_point;

    public String getFans_name() {
        return fans_name;
    }

    public int getTopPK() {
        return topPK;
    }

    public int getTopPK_user() {
        return topPK_user;
    }

    public int getSign_rank() {
        return sign_rank;
    }

    public int getIs_topPk() {
        return is_topPk;
    }

    public int getRmorder() {
        return rmorder;
    }

    public int getTopPK_rank() {
        return topPK_rank;
    }

    public int getCharm_rank() {
        return charm_rank;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getTalent_icon() {
        return talent_icon;
    }

    public int getRaiders_is_start() {
        return raiders_is_start;
    }

    public int getCards_point() {
        return cards_point;
    }

    /** The goddess kisses' current rewards, by goddess kind 1-4. */
    private KissBean kiss;

    public KissBean getKiss() {
        return kiss;
    }

    public static class KissBean {
        private String kiss_award_price_1, kiss_award_price_2, kiss_award_price_3, kiss_award_price_4;

        public String getKiss_award_price_1() {
            return kiss_award_price_1;
        }

        public String getKiss_award_price_2() {
            return kiss_award_price_2;
        }

        public String getKiss_award_price_3() {
            return kiss_award_price_3;
        }

        public String getKiss_award_price_4() {
            return kiss_award_price_4;
        }

        public void setKiss_award_price_1(String kiss_award_price_1) {
            this.kiss_award_price_1 = kiss_award_price_1;
        }

        public void setKiss_award_price_2(String kiss_award_price_2) {
            this.kiss_award_price_2 = kiss_award_price_2;
        }

        public void setKiss_award_price_3(String kiss_award_price_3) {
            this.kiss_award_price_3 = kiss_award_price_3;
        }

        public void setKiss_award_price_4(String kiss_award_price_4) {
            this.kiss_award_price_4 = kiss_award_price_4;
        }
    }

    /** is_buyCards 0: the user has no goddess card yet; dogGame 1: the room offers the dog game. */
    private int is_buyCards, dogGame;
    /** is_pick 1 with pickRemind 1: the user's goddess-pick reward (pickRemindDdata) waits to be shown. */
    private int is_pick, pickRemind;
    private PickGoddessRewardModel pickRemindDdata;
    /** 1: the user was given a hammer for the egg game (the tip points at the egg button). */
    private int is_sendHammer;
    /** The pollen waiting to be collected ("0": none). */
    private String pollen_num;
    /** The PK race running now: its theme and seconds left. */
    private TopPkInfo topPkInfo = new TopPkInfo();

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public int getDogGame() {
        return dogGame;
    }

    public int getIs_pick() {
        return is_pick;
    }

    public int getPickRemind() {
        return pickRemind;
    }

    public PickGoddessRewardModel getPickRemindDdata() {
        return pickRemindDdata;
    }

    public int getIs_sendHammer() {
        return is_sendHammer;
    }

    public String getPollen_num() {
        return pollen_num;
    }

    public TopPkInfo getTopPkInfo() {
        return topPkInfo;
    }

    public static class TopPkInfo {
        private String msg;
        private int time;

        public String getMsg() {
            return msg;
        }

        public int getTime() {
            return time;
        }
    }

    /** Seconds left of the first-charge offer (0: none). */
    private long can_first_recharge_time;
    /** A viewer's link-mic running in the room: its seconds left and that viewer's avatar. */
    private int lm_time;
    private String lm_avatar;

    public long getCan_first_recharge_time() {
        return can_first_recharge_time;
    }

    public int getLm_time() {
        return lm_time;
    }

    public String getLm_avatar() {
        return lm_avatar;
    }
}
