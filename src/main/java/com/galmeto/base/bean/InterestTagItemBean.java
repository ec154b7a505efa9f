package com.galmeto.base.bean;

/**
 * One row of the tag list: a tag (isBigTag 0, is_select 1 when chosen) or a category title.
 */
public class InterestTagItemBean {
    public int id;
    public String tag_name;
    public int is_select;
    public int isBigTag;
}
