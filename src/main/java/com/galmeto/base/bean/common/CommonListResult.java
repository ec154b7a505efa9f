package com.galmeto.base.bean.common;

import java.util.List;

/**
 * The API reply whose data is a list; code 200 means success.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
    /** Next page index; -1 when there is none. */
    public int npi;
    /** "1": the list replaces the shown one; otherwise it is appended. */
    public String total;
    /** Counts of a room member list; only the presence of invitestatus is read. */
    public long count;
    public long realCount;
    public int invitecount;
    public Object invitestatus;
}
