package com.galmeto.base;

/**
 * Borrowed (owner: lead): only the members the IM classes use.
 */
public enum IMConversationType {
    C2C("3"), Group("2");

    private final String type;

    IMConversationType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
