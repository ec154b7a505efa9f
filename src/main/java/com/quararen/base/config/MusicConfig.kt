package com.quararen.base.config

/** true while the engine's audio mixing plays a sound effect rather than a music track. */
var isMixingPlaying = false

/** true while one track is being swapped for another (the old one's end is not a finish). */
var isSwitchingMusic = false
    private set

fun setSwitchingMusic(switching: Boolean) {
    isSwitchingMusic = switching
}
