package com.galmeto.base;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public class RoomInfoModel {
    private int topPK, topPK_user;
    private String fans_name;
    /** The room's ranks (0: not ranked): hot list, PK, charm; sign_rank 0: not checked in today. */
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
