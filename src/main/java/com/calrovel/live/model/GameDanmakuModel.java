package com.calrovel.live.model;

/**
 * A game prize notice of the global channel; gameType 1 egg, 2 bee, 3 sport.
 */
public class GameDanmakuModel {
    private int gameType;

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
