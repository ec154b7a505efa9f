/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.galmeto.base.bean.pk;

public class PKRequestBean {
}
