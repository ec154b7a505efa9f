/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.galmeto.base.bean;

public class UserAuthInfoModel {
}
