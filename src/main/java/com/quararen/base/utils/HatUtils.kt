package com.quararen.base.utils

/** The seat hats' image addresses, as the server lists them. */
object HatUtils {
    var hatList: List<String> = emptyList()
        private set

    fun setHatList(list: List<String>?) {
        hatList = list ?: emptyList()
    }
}
