package com.galmeto.base

/** Session-wide flags: isTourist is 1 while the signed-in account is a tourist (unbound). */
object ConsConfig {
    var isTourist: Int = 0
}
