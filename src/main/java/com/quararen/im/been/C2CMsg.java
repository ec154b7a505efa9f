package com.quararen.im.been;

/**
 * A private-chat message as the C2C listeners receive it.
 */
public interface C2CMsg {
    String getSender();

    void setFace(String face);
}
