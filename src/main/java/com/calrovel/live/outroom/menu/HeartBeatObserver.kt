/*
 * Acts on a heartbeat's user_status: status 2 moves the user to mic position 0 unless they are
 * already there, and status 3 closes the audio room. Other values are ignored.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.HeartBeatBean

internal object HeartBeatObserver: Observer<HeartBeatBean> {
    override fun onChanged(t: HeartBeatBean) {
        when(t.user_status){
            2 -> {
                if(AudioRoomManager.getMicPosition()!=0)
                    AudioRoomManager.setMicPosition(0)
            }
            3 -> {
                AudioRoomManager.closeRoom()
            }
        }
    }
}
