package com.galmeto.base.bean;

public class LiaoTaModel {
}
