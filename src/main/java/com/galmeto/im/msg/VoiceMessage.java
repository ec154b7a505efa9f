package com.galmeto.im.msg;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSoundElem;

/**
 * A voice message: the recorded file and its length in seconds.
 */
public class VoiceMessage extends IMMessage<V2TIMSoundElem> {

    public VoiceMessage(String path, long duration) {
        super(V2TIMManager.getMessageManager().createSoundMessage(path, (int) duration));
    }
}
