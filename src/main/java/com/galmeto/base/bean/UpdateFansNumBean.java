package com.galmeto.base.bean;

/** IM notice of a room's new fan-group name and member count. */
public class UpdateFansNumBean {
    private Msg msg;

    public Msg getMsg() {
        return msg;
    }

    public static class Msg {
        private String fans_name, nickname;

        /** The user who just joined the fan group. */
        public String getNickname() {
            return nickname;
        }
        private int num;

        public String getFans_name() {
            return fans_name;
        }

        public int getNum() {
            return num;
        }
    }
}
