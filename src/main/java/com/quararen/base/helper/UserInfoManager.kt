package com.quararen.base.helper

import com.quararen.base.been.LoginModel
import com.quararen.base.been.UserInfo
import com.quararen.base.cons.SPConstant
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil

/**
 * The voice-room side's copy of the session, fed by com.galmeto.base.helper.UserInfoManager and
 * kept in the SPConstant.User preference file.
 */
object UserInfoManager {
    @JvmField
    val instance = this

    private var loginInfo: LoginModel? = null
    private var userInfo: UserInfo? = null

    /** Restores the session saved by the last run. */
    fun load() {
        val sp = SpUtil.get(SPConstant.User.userConfigName)
        loginInfo = JsonUtil.fromJson(sp.getString(SPConstant.User.loginModelKey), LoginModel::class.java)
        userInfo = JsonUtil.fromJson(sp.getString(SPConstant.User.userInfoKey), UserInfo::class.java)
    }

    fun getLoginInfo(): LoginModel? = loginInfo

    /** The logged-in uid as text, "" when logged out. */
    val uid: String get() = loginInfo?.uid?.toString() ?: ""

    fun getLoginToken(): String = loginInfo?.token ?: ""

    fun setLoginInfo(loginInfo: LoginModel) {
        this.loginInfo = loginInfo
        SpUtil.get(SPConstant.User.userConfigName).put(SPConstant.User.loginModelKey, JsonUtil.toJson(loginInfo))
    }

    fun getUserInfo(): UserInfo? = userInfo

    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        SpUtil.get(SPConstant.User.userConfigName).put(SPConstant.User.userInfoKey, JsonUtil.toJson(userInfo))
    }
}
