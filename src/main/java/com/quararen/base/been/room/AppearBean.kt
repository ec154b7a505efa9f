package com.quararen.base.been.room

/** Answer of the voice room's AppearBean request. */
class AppearBean
