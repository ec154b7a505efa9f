package com.galmeto.base.bean.pk;

/** IM message that both anchors agreed to PK again: the new round's length in seconds. */
public class PKAgainStartBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private int pk_grab_time;

        public int getPk_grab_time() {
            return pk_grab_time;
        }
    }
}
