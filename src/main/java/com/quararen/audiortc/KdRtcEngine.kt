package com.quararen.audiortc

/**
 * The voice engine of a room. The RTC SDK behind it is a device that is not served, so the engine
 * keeps the state the calls set (channel, role, mute, volume report, voice changer, in-ear
 * monitoring) and reports joining and leaving to its callback; no audio flows.
 */
class KdRtcEngine(private val callBack: KdRtcEngineCallBack) {
    var channel: String? = null
        private set
    var uid: String = ""
        private set
    var isBroadcaster = false
        private set
    var isLocalAudioMuted = true
        private set
    var volumeIndicationInterval = 0
        private set
    var voiceChanger = VoiceChanger.VOICE_CHANGER_OFF
    var isInEarMonitoring = false
    var isRemoteVoiceCtrl = false

    fun joinChannel(channel: String, uid: String) {
        this.channel = channel
        this.uid = uid
        callBack.onJoinChannelSuccess(channel, uid)
    }

    fun leaveChannel() {
        if (channel == null) return
        channel = null
        isBroadcaster = false
        isLocalAudioMuted = true
        callBack.onLeaveChannel()
    }

    /** Broadcasters send audio, audience members only listen. */
    fun setClientRole(broadcaster: Boolean) {
        if (isBroadcaster == broadcaster) return
        isBroadcaster = broadcaster
        callBack.onClientRoleChanged(if (broadcaster) 1 else 2)
    }

    fun muteLocalAudioStream(mute: Boolean) {
        isLocalAudioMuted = mute
    }

    fun enableAudioVolumeIndication(interval: Int, smooth: Int, reportVad: Boolean) {
        volumeIndicationInterval = interval
    }
}
