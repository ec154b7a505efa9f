package com.galmeto.base.bean;

/** A page of the dog game's list (no caller reads its fields yet). */
public class DogRankModel {
}
