package com.galmeto.base.bean;

/**
 * The user's wealth level (lev, exp, exp still needed) and charm level.
 */
public class LevelModel {
    public String avatar;
    public String lev;
    public String exp;
    public String nextexp;
    public String charm_lev;
    public String charm_exp;
    public String charm_nextexp;
}
