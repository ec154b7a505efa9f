package com.galmeto.base.bean;

/**
 * A gift of the gift lists App keeps.
 */
public class GiftModel {
}
