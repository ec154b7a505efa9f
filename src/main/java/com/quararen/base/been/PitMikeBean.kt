package com.quararen.base.been

/** Answer of the voice room's PitMikeBean request. */
class PitMikeBean
