package com.calrovel.live.model;

/**
 * The reply of a profile update.
 */
public class uploadPicModle {
}
