package com.galmeto.base.bean;

import java.util.List;

/**
 * An anchor's fan group as the user sees it: the anchor, the group's size, support and online fans,
 * the user's membership (is_fans 1 member, 0 not, 2 the anchor's own group) with the member's card
 * (fansInfo), and for the anchor this week's new fans and the reward track.
 */
public class FansChatGroupModel {
    private String aAvatar;
    private String aNickname;
    private String allAssistance;
    private int fans_group;
    private String fans_name;
    private int is_fans;
    private int new_fans;
    private int onlineFans;
    private List<RewardBean> reward;
    private FansInfoBean fansInfo;

    public String getAAvatar() {
        return aAvatar;
    }

    public String getANickname() {
        return aNickname;
    }

    public String getAllAssistance() {
        return allAssistance;
    }

    public int getFans_group() {
        return fans_group;
    }

    public String getFans_name() {
        return fans_name;
    }

    public int getIs_fans() {
        return is_fans;
    }

    public int getNew_fans() {
        return new_fans;
    }

    public int getOnlineFans() {
        return onlineFans;
    }

    public List<RewardBean> getReward() {
        return reward;
    }

    public FansInfoBean getFansInfo() {
        return fansInfo;
    }

    /** A step of the weekly new-fan rewards: its level, the new fans it needs and its status (0 not
     * reached, 1 received, 2 to receive). */
    public static class RewardBean {
        private int lv;
        private int num;
        private int status;

        public int getLv() {
            return lv;
        }

        public int getNum() {
            return num;
        }

        public int getStatus() {
            return status;
        }
    }

    /** The member's card: level, support so far and still needed for the next level, expiry and today's check-in rank (0 not yet). */
    public static class FansInfoBean {
        private String avatar;
        private String nickname;
        private int fans_level;
        private int assistance;
        private int distance;
        private String expire_time;
        private int sign_rank;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getFans_level() {
            return fans_level;
        }

        public int getAssistance() {
            return assistance;
        }

        public int getDistance() {
            return distance;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public int getSign_rank() {
            return sign_rank;
        }
    }
}
