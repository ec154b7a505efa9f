package com.quararen.base.been

/** A top banner: html content on a background drawable. */
class TopNotifyBean(var content: String?, var bg: Int) {
    var type = 0
}
