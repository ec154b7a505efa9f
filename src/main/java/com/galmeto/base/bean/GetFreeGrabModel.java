package com.galmeto.base.bean;

public class GetFreeGrabModel {
}
