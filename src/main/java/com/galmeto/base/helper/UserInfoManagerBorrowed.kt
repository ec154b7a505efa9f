package com.galmeto.base.helper

import com.galmeto.base.bean.user.UserInfoModel

/**
 * Borrowed (owner: lead) until UserInfoManager.kt compiles: only the members the IM classes use.
 * Delete this file when UserInfoManager.kt joins the build.
 */
object UserInfoManager {
    private var mUserInfo: UserInfoModel? = null

    fun getUserId(): Int = mUserInfo?.uid ?: -1

    fun getUserInfo(): UserInfoModel? = mUserInfo
}
