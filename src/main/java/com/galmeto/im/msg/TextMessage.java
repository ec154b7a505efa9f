/*
 * Holds a text message: the public constructor creates an outgoing SDK message, the package one
 * wraps received messages for IMMessage.create, and getText reads the text.
 */
package com.galmeto.im.msg;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

public class TextMessage extends IMMessage<V2TIMTextElem> {

    public TextMessage(String text) {
        super(V2TIMManager.getMessageManager().createTextMessage(text));
    }

    TextMessage(V2TIMMessage timMessage) {
        super(timMessage);
    }

    public String getText() {
        return timMessage.getTextElem().getText();
    }
}
