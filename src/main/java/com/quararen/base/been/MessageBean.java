package com.quararen.base.been;

import java.util.ArrayList;

/**
 * A page of system messages.
 */
public class MessageBean {
    public ArrayList<ListBean> list;

    /**
     * One system message: number 0 shows its date; status 0 unread; url set shows the check button.
     */
    public static class ListBean {
        public String title;
        public String note;
        public String date;
        public int number;
        public int status;
        public String url;
    }
}
