package com.galmeto.base.bean.common;

/**
 * The API reply {"code", "message", "data", "npi"}; code 200 means success.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;
    /** Set by the app after the reply arrives, e.g. "follow" or "cancel". */
    public String type;
    /** Next page index of a paged reply; -1 when there is none. */
    public int npi;
}
