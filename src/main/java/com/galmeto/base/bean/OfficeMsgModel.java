package com.galmeto.base.bean;

/**
 * The messages tab header: the last system notice and the last activity notice, each with its
 * unread count.
 */
public class OfficeMsgModel {
    public Item system;
    public Item activity;

    public static class Item {
        public String last_msg;
        public String time;
        public int unread_num;
    }
}
