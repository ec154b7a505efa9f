package com.quararen.base.been

/** Answer of the voice room's MikeBean request. */
class MikeBean
