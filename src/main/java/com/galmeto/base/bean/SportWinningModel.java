package com.galmeto.base.bean;

/**
 * A sport-game winning notice of the global channel.
 */
public class SportWinningModel {
}
