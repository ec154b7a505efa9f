package com.quararen.base.been

/** An MP4 effect queued on GiftAnimView; type 12 flies num coins after the video. */
class Mp4UrlBean(
    var type: Int,
    var giftUrl: String?,
    var gifIcon: String?,
    var startPosition: GiftPoint?,
    var midPosition: GiftPoint?,
    var endPosition: GiftPoint?,
    var num: Int
)
