package com.galmeto.base.bean;

/**
 * Whether the user is one of the app's own accounts (/live/androidSelfUid): is_self 1.
 */
public class SelfUidModel {
    public int is_self;
}
