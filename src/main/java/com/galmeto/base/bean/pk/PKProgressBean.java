package com.galmeto.base.bean.pk;

/** IM message with the running PK scores; handed to the PK panel as it is. */
public class PKProgressBean {
}
