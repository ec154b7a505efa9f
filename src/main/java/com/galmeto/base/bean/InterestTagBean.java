package com.galmeto.base.bean;

import java.util.List;

/**
 * A category of interest tags: its name and its tags.
 */
public class InterestTagBean {
    public String tag_name;
    public List<InterestTagItemBean> list;
}
