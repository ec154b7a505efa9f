package com.galmeto.base.bean.pk;

/** IM message that both anchors agreed to PK again; handed to the PK panel as it is. */
public class PKAgainStartBean {
}
