package com.quararen.base.been.room

/** Answer of the voice room's RadioHourInfoBean request. */
class RadioHourInfoBean
