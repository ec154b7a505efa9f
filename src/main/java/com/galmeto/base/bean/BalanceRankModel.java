package com.galmeto.base.bean;

import java.util.List;

/**
 * A user's guard ranking: the user (avatar, nickname, shell: the intimacy all guards gave) and the
 * guards, highest first.
 */
public class BalanceRankModel {
    private List<ListBean> list;
    private String avatar;
    private String nickname;
    private String shell;

    public List<ListBean> getList() { return list; }
    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getShell() { return shell; }

    public static class ListBean {
        private String avatar;
        private String amount;
        private String level;
        private String nickname;
        private String uid;

        public String getAvatar() { return avatar; }
        public String getAmount() { return amount; }
        public String getLevel() { return level; }
        public String getNickname() { return nickname; }
        public String getUid() { return uid; }
    }
}
