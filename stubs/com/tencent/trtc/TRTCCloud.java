// Stand-in for the Tencent TRTC SDK (not served): the real-time audio/video engine. Only its
// audio-effect manager is asked for; the stand-in has no engine behind it.
package com.tencent.trtc;

import com.tencent.liteav.audio.TXAudioEffectManager;

public class TRTCCloud {
    private final TXAudioEffectManager audioEffectManager = new TXAudioEffectManager();

    public TXAudioEffectManager getAudioEffectManager() {
        return audioEffectManager;
    }
}
