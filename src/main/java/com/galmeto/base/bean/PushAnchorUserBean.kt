package com.galmeto.base.bean

/** An anchor's order-taking push to a user (auid: the anchor, uid: the user). */
class PushAnchorUserBean {
    var auid = ""
    var uid = ""
    var nickname = ""
    var avatar = ""
    var message = ""
}
