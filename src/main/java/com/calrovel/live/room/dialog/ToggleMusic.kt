package com.calrovel.live.room.dialog

/** EventBus request to the background-music player: PAUSE or RESUME. */
class ToggleMusic(val type: Int) {
    companion object {
        const val PAUSE = 0
        const val RESUME = 1
    }
}
