package com.quararen.c2cmsg

/**
 * Told which emoji (its animation url) was tapped.
 */
interface OnSeletedEmojiListener {
    fun onEmojiSelected(url: String)
}
