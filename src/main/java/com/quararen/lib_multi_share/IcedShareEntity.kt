package com.quararen.lib_multi_share

import android.graphics.Bitmap

/** What to share: a bitmap (image share), or a link with title, text and thumbnail url. */
class IcedShareEntity(val platform: PlatformType) {
    var bitmap: Bitmap? = null
    var title: String? = null
    var content: String? = null
    var link: String? = null
    var imageUrl: String? = null
}
