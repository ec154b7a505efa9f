package com.galmeto.base.bean;

/**
 * Read by the main screen (TabMenuViewModel).
 */
public class AuthInfoModel {
}
