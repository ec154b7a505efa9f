package com.quararen.base.been

/** Answer of the voice room's DiversionSwitchModel request. */
class DiversionSwitchModel
