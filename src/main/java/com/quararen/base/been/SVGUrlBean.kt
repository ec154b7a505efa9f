/*
 * Bundles one animation request: the constructor takes the effect url, icon, flight points and
 * num, each defaulting to 0 or null, while the fields below start null or 0 and are set after
 * construction.
 */
package com.quararen.base.been

/** An SVGA effect queued on GiftAnimView; type 12 also flies num coins, 21 shows award_list. */
class SVGUrlBean(
    var type: Int = 0,
    var giftUrl: String? = null,
    var gifIcon: String? = null,
    var startPosition: GiftPoint? = null,
    var midPosition: GiftPoint? = null,
    var endPosition: GiftPoint? = null,
    var num: Int = 0
) {
    var content: String? = null
    var award: String? = null
    var avatar: String? = null
    var nickname: String? = null
    var goddess_type = 0
    var award_list: List<AwardListBean>? = null

    class AwardListBean {
        var nickname: String? = null
        var award: String? = null
        var avatar: String? = null
    }
}
