package com.quararen.base.been

/** Answer of the voice room's PkInfo request. */
class PkInfo
