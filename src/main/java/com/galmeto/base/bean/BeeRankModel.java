package com.galmeto.base.bean;

import java.util.List;

/** The winning-streak ranking of a game: its rows, and the user's own place (info). */
public class BeeRankModel {
    public List<RankBean> rank;
    public Info info;

    public static class RankBean {
        public String uid;
        public String avatar;
        public String nickname;
        public long pollen;
        public int win_num;
    }

    public static class Info {
        public int rank_num;
        public int win_num;
    }
}
