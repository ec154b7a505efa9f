package com.quararen.base.been

/** Answer of the voice room's PkSyncTimeBean request. */
class PkSyncTimeBean
