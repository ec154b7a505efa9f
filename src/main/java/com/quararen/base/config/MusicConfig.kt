package com.quararen.base.config

/** true while the engine's audio mixing plays a sound effect rather than a music track. */
var isMixingPlaying = false
