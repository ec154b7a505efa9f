package com.calrovel.live.model;

/**
 * A game prize notice of the global channel; gameType 1 egg, 2 bee, 3 sport: who won how many
 * coins.
 */
public class GameDanmakuModel {
    private int gameType;
    private String nickname;
    private String award;

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGameType() {
        return gameType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAward() {
        return award;
    }
}
