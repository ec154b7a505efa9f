package com.quararen.lib_multi_share.platform.wx

/** The user of a third-party login, as the app's openclientlogin sends it on. */
class AuthUserInfo(
    var nickname: String = "",
    var avatar: String = "",
    var sex: String = "",
    var unionid: String = "",
    var openid: String = ""
)
