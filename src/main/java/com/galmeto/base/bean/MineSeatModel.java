package com.galmeto.base.bean;

/**
 * The user's seat frames.
 */
public class MineSeatModel {
}
