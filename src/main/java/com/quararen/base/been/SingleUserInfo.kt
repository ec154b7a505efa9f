package com.quararen.base.been

/** Answer of the voice room's SingleUserInfo request. */
class SingleUserInfo
