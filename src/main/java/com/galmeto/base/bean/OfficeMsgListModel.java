package com.galmeto.base.bean;

/**
 * One office notice (system message or activity announcement).
 */
public class OfficeMsgListModel {
    public String title;
    public String contents;
    public String time;
}
