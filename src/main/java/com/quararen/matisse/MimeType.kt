/*
 * Pairs each media kind with the MIME string the picker filters by.
 */
package com.quararen.matisse

enum class MimeType(val mime: String) {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/bmp"), MP4("video/mp4")
}
