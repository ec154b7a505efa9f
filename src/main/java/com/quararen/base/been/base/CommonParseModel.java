package com.quararen.base.been.base;

/**
 * The API reply {"code", "message", "data"}; code 200 means success.
 */
public class CommonParseModel<T> {
    public int code;
    public String message;
    public T data;
}
