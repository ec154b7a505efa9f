package com.galmeto.base.bean;

/** The fans-group pollen message; the room only checks that it parses. */
public class FansPollenMsgModel {
}
