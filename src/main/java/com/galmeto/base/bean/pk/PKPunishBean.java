package com.galmeto.base.bean.pk;

/** IM message that a PK has entered its punishment time (punish_time seconds), with the result of both sides. */
public class PKPunishBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private ResultBean result;
        private int punish_time;

        public int getPunish_time() {
            return punish_time;
        }

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private String suid;
        private int sMatchRank;
        private int rMatchRank;

        public String getSuid() {
            return suid;
        }

        public int getsMatchRank() {
            return sMatchRank;
        }

        public int getrMatchRank() {
            return rMatchRank;
        }
    }
}
