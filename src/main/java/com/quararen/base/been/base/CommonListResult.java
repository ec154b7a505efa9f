package com.quararen.base.been.base;

import java.util.List;

/**
 * The API reply whose data is a list; code 200 means success.
 */
public class CommonListResult<T> {
    public int code;
    public String message;
    public List<T> data;
}
