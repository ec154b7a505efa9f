package com.galmeto.base.bean;

/** The answer to receiving a user (no caller reads its fields yet). */
public class ReceiveUserModel {
}
