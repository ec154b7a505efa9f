package com.galmeto.update;

/**
 * The newest app version the server offers (read by UpdateHelper.startCheck).
 */
public class UpDataModel {
}
