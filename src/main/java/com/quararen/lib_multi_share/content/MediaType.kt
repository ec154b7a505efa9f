/*
 * The kinds of share content: plain text, a web page link, or an image.
 */
package com.quararen.lib_multi_share.content

enum class MediaType {
    TEXT, WEBPAGE, IMAGE
}
