package com.galmeto.base.bean;

/**
 * A title card of the user: is_get 1 when obtained, is_use 1 while worn.
 */
public class MineTitleModel {
    public int lid;
    public String title;
    public String periods_text;
    public String avatar;
    public int is_get;
    public int is_use;
}
