package com.galmeto.base.bean;

/**
 * The user's state the room refreshes after a web page or game closes: labels, VIP level, the
 * today-reward red point (redpointStatus 1), goddess-card purchase (is_buyCards) and its mark
 * (cards_point 1).
 */
public class AftrtHtmlModel {
    private boolean isnewviplabel;
    private int isgoddesslabel, redpointStatus, is_buyCards, cards_point;
    private String vip_level;

    public boolean getIsnewviplabel() {
        return isnewviplabel;
    }

    public String getVip_level() {
        return vip_level;
    }

    public int getIsgoddesslabel() {
        return isgoddesslabel;
    }

    public int getRedpointStatus() {
        return redpointStatus;
    }

    public int getIs_buyCards() {
        return is_buyCards;
    }

    public int getCards_point() {
        return cards_point;
    }
}
