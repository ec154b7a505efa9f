package com.galmeto.base.bean;

import java.util.List;

/** The goddess lottery message: the goddess drawn and its winners (uids with the IM prefix). */
public class GoddessLotteryModel {
    private int goddess_type;
    private List<AwardListBean> award_list;

    public int getGoddess_type() { return goddess_type; }

    public List<AwardListBean> getAward_list() { return award_list; }

    public static class AwardListBean {
        private String uid;
        private String avatar;
        private String nickname;
        private String award;

        public String getUid() { return uid; }

        public String getAvatar() { return avatar; }

        public String getNickname() { return nickname; }

        public String getAward() { return award; }
    }
}
