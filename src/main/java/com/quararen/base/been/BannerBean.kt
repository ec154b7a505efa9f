package com.quararen.base.been

/** A banner page: image, link kind, link and title. */
class BannerBean {
    var img: String? = null
    var flag: String? = null
    var href: String? = null
    var title: String? = null
}
