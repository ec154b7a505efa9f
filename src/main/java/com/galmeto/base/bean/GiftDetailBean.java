package com.galmeto.base.bean;

import java.util.List;

/**
 * One page of the gifts a user received or sent: the totals and the rows.
 */
public class GiftDetailBean {
    public String grab_num;
    public String price_num;
    public List<ListBean> list;

    public static class ListBean {
        public String avatar;
        public String nickname;
        public String uid;
        public String grab_name;
        public String num;
        public String price;
        /** "date time", split at the space for the two columns. */
        public String time;
    }
}
