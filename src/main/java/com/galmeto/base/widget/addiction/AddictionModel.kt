package com.galmeto.base.widget.addiction

/** /live/userAuthInfo: is_auth "1" once the real-name form is done, is_new "1" while it is due. */
class AddictionModel {
    var uid: String = ""
    var is_auth: String = ""
    var is_new: String = ""
    var send_coin: String = ""
}
