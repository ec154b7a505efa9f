package com.quararen.living.callback

/** Whoever wants to know how many mic seats the room shows registers here. */
object MicNumberManager {
    interface OnMicNumberListener {
        fun onMicNumberChanged(num: Int)
    }

    private val listeners = ArrayList<OnMicNumberListener>()

    @JvmStatic
    fun getListeners(): MutableList<OnMicNumberListener> = listeners
}
