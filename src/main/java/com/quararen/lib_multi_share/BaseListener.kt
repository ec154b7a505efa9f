package com.quararen.lib_multi_share

import com.quararen.lib_multi_share.platform.wx.AuthUserInfo

/** Result of a share or a third-party login; each caller overrides what it needs. */
abstract class BaseListener {
    open fun onSuccess() {}

    open fun onCancel() {}

    open fun onError(message: String) {}

    open fun onGetUserInfo(info: AuthUserInfo) {}
}

abstract class ShareListener : BaseListener()

abstract class LoginListener : BaseListener()
