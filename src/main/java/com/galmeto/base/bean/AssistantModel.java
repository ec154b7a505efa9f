package com.galmeto.base.bean;

/** The anchor assistant's figures for today: live seconds, visitors, new follows, estimated income, tips. */
public class AssistantModel {
    public int time_span;
    public int visitors_num;
    public int follow_num;
    public String estimate_num;
    public String tips;
}
