package com.galmeto.base.bean;

import java.util.List;

/** A treasure round: whether it runs (is_start), its progress out of 10, and a page of its list. */
public class RaiderModel {
    public int is_start;
    public int progress;
    public List<ListBean> list;

    public static class ListBean {
        public String uid;
        public String avatar;
        public String nickname;
        public String prop;
    }
}
