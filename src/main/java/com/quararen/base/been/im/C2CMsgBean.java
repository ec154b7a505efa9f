package com.quararen.base.been.im;

import com.quararen.im.been.C2CMsg;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A private-chat row. msgType: 1 text, 2 image, 3 voice, 4 emoji, 5 custom (gift). txtContent
 * holds the text, the image or voice path/url, the emoji url or the custom JSON; sender is the
 * app uid; send_status 1 sending, 0 sent; tag marks a row waiting for its send result.
 */
public class C2CMsgBean implements C2CMsg {
    public int msgType;
    public String txtContent;
    public V2TIMMessage timMessage;
    public String uniqueId;
    public boolean isRead;
    public boolean isSelf;
    public String sender;
    public String face;
    public int width;
    public int height;
    public int duration;
    public long send_status;
    public long tag;
    public long time;

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public void setFace(String face) {
        this.face = face;
    }
}
