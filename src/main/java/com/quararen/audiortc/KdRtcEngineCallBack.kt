/*
 * Every event has an empty default body, so implementers override only the ones they need.
 */
package com.quararen.audiortc

/** Events of the voice engine (KdRtcEngine) for the room's view models. */
interface KdRtcEngineCallBack {
    /**
     * Per-remote-user numbers for onRemoteAudioStats, starting empty and zero.
     */
    class RemoteAudioStats {
        var uid: String = ""
        var networkTransportDelay: Int = 0
    }

    fun onJoinChannelSuccess(channel: String, uid: String) {}

    fun onLeaveChannel() {}

    fun onError(err: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onConnectionLost() {}

    /**
     * KdRtcEngine.setClientRole passes 1 for broadcaster and 2 for audience.
     */
    fun onClientRoleChanged(newRole: Int) {}

    fun onUserJoined(uid: String) {}

    fun onUserOffline(uid: String) {}

    fun onAudioVolumeIndication(uid: String, volume: Int) {}

    fun onAudioEffectFinished(soundId: Int) {}

    fun onRemoteAudioStats(stats: RemoteAudioStats) {}
}
