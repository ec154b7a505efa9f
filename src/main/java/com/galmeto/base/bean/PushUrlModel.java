package com.galmeto.base.bean;

/** Where a linked viewer pushes their camera stream. */
public class PushUrlModel {
    public String pushUrl;
}
