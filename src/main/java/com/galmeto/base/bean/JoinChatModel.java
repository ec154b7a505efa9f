package com.galmeto.base.bean;

/**
 * Entering a fan group's chat: nowords 1 when the user is muted there.
 */
public class JoinChatModel {
    private int nowords;

    public int getNowords() {
        return nowords;
    }
}
