package com.quararen.renovace2;

import com.google.gson.JsonElement;

/**
 * The reply envelope {"code", "message", "data"}; code 200 means success.
 */
public class RenovaceBean {
    public int code;
    public String message;
    public JsonElement data;
}
