package com.quararen.audiortc

/** Voice changer presets of the voice engine. */
object VoiceChanger {
    const val VOICE_CHANGER_OFF = 0
}
