package com.galmeto.base.bean;

/**
 * A gift animation queued in App's gift lists.
 */
public class GiftAnimationModel {

    public static class DataBean {
    }
}
