package com.quararen.base.been

/** Answer of the voice room's PkConfigInfo request. */
class PkConfigInfo
