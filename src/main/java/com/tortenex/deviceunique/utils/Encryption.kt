package com.tortenex.deviceunique.utils

import java.security.MessageDigest

object Encryption {

    /**
     * Lower-case hex md5 of the UTF-8 text.
     */
    @JvmStatic
    fun md5(text: String): String {
        val bytes = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
