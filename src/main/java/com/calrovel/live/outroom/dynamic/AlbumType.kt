package com.calrovel.live.outroom.dynamic

/**
 * Kind of the files of a moment, as its mine_type: 1 photos, 2 one video.
 */
enum class AlbumType(val intValue: Int) {
    TypeImg(1),
    TypeVideo(2)
}
