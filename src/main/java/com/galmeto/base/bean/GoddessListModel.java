package com.galmeto.base.bean;

public class GoddessListModel {
}
