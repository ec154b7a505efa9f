package com.quararen.lifcycleliveav.pullPalyer

/**
 * A live stream player a controller is attached to.
 */
interface ILivePlayer {
    fun startPlay(url: String)

    fun stopPlay(isNeedClearLastImg: Boolean)
}
