package com.galmeto.base.bean.user;

public class BannerModel {
}
