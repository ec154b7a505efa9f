/*
 * Receives one private C2C IMMessage per call.
 */
package com.galmeto.im.call;

import com.galmeto.im.msg.IMMessage;

public interface C2CPrivateListener {
    void receivePrivateMsg(IMMessage message);
}
