package com.galmeto.base.bean;

/**
 * A fans-group check-in in the room (IM 40001): who checked in and their place today.
 */
public class FansCheckMsgModel {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int uid;
        private String rank, nickname;

        public int getUid() {
            return uid;
        }

        public String getRank() {
            return rank;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
