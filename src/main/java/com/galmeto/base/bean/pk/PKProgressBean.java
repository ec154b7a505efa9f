package com.galmeto.base.bean.pk;

import java.util.List;

/** IM message with the running PK scores of both anchors (r and s sides) and their top givers. */
public class PKProgressBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String ruid;
        private String suid;
        private int rScore;
        private int sScore;
        private List<Contributor> rList;
        private List<Contributor> sList;

        public String getRuid() {
            return ruid;
        }

        public String getSuid() {
            return suid;
        }

        public int getrScore() {
            return rScore;
        }

        public int getsScore() {
            return sScore;
        }

        public List<Contributor> getrList() {
            return rList;
        }

        public List<Contributor> getsList() {
            return sList;
        }
    }

    /** A viewer who gave one side of the PK. */
    public static class Contributor {
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
