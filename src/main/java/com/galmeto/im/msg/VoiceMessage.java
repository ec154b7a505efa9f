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

    /** The length in seconds. */
    public int getDuration() {
        return timMessage.getSoundElem().getDuration();
    }

    /** The local file, or the download url of a received voice. */
    public String getPath() {
        String path = timMessage.getSoundElem().getPath();
        return path != null ? path : timMessage.getSoundElem().getUrl();
    }
}
