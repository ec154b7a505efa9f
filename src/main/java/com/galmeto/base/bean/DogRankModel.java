package com.galmeto.base.bean;

import java.util.List;

/** A page of the single-dog game's ranking: its rows in rank order, each with the pairs made. */
public class DogRankModel {
    public List<RankBean> list;

    public static class RankBean {
        public String uid;
        public String avatar;
        public String nickname;
        public int pairs;
    }
}
