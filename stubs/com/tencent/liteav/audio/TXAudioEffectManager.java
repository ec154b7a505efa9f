// Stand-in for the Tencent TRTC SDK (not served): the background-music and audio-effect manager
// of a TRTCCloud. No caller in the app uses a member of it yet.
package com.tencent.liteav.audio;

public class TXAudioEffectManager {
}
