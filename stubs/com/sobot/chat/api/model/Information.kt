// Stand-in for the Sobot customer-service SDK (not served): the details of the user who opens a
// customer-service chat, as the app fills them in.
package com.sobot.chat.api.model

class Information {
    var appkey: String? = null
    var uid: String? = null
    var uname: String? = null
    var realname: String? = null
    var face: String? = null
    var remark: String? = null
    var visitUrl: String? = null
    var skillSetId: String? = null
    var customerFields: Map<String, String>? = null
}
