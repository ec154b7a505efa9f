package com.galmeto.base.bean;

import java.util.List;

/**
 * The fans now in a group's chat room and their count.
 */
public class FansListModel {
    private List<ListBean> list;
    private int onlineFans;

    public List<ListBean> getList() {
        return list;
    }

    public int getOnlineFans() {
        return onlineFans;
    }

    public static class ListBean {
        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
