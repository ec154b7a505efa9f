package com.galmeto.base.constants

/** Codes of the EventBus messages (EventMessage.code). */
object ConstantEvent {
    /** The three-kingdoms game switch (data: the switch reply). */
    const val SGGAME_STATUS = 1001

    /** Room lists to refresh (data: their names). */
    const val SWAPVIDEO = 1002
}
