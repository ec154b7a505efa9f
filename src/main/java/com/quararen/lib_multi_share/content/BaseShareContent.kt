/*
 * Describes shareable content; every property has a default, so implementers override only what
 * their media type needs and leave null or empty values elsewhere.
 */
package com.quararen.lib_multi_share.content

interface BaseShareContent {
    val mediaType: MediaType?
        get() = null

    val title: String
        get() = ""

    val thumbData: ByteArray?
        get() = null

    val imageUrl: String?
        get() = null

    val localImagePath: String?
        get() = null

    val summary: String
        get() = ""

    val targetUrl: String
        get() = ""
}
