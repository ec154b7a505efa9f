package com.quararen.base.utils

/** The seat hats' image addresses, as the server lists them. */
object HatUtils {
    var hatList: List<String> = emptyList()
        private set

    fun setHatList(list: List<String>?) {
        hatList = list ?: emptyList()
    }

    /** The hat of the seat with the top charm: the first listed hat, none for a charm of 0 or less. */
    fun hatUrl(charm: Long): String = if (charm > 0) hatList.firstOrNull() ?: "" else ""
}
