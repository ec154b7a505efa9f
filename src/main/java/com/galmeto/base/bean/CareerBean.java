package com.galmeto.base.bean;

import java.util.List;

/**
 * A first-level career with its second-level names; select 1 highlights it.
 */
public class CareerBean {
    public String text;
    public int select;
    public List<String> list;
}
