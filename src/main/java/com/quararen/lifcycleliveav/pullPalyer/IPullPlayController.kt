package com.quararen.lifcycleliveav.pullPalyer

import android.os.Bundle

/**
 * Receives the player it controls and the play events and net status of its stream.
 */
interface IPullPlayController {
    fun attachPlayer(player: ILivePlayer)

    fun onNetStatus(bundle: Bundle)

    fun onPlayEvent(event: Int, bundle: Bundle?)
}
