package com.galmeto.base.bean.link;

/** IM message that the anchor mixed a viewer's link-mic stream: that viewer's uid, avatar. */
public class LinkSureMixBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        private String uid;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
