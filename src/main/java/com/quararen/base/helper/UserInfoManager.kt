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

    @get:JvmName("userInfo") @set:JvmName("userInfo")
    var userInfo: UserInfo? = null
        private set

    /** The logged-in user's uid as text; empty when nobody is logged in. */
    @get:JvmName("uid")
    val uid: String
        get() = loginInfo?.uid?.toString() ?: ""

    @get:JvmName("loginToken")
    val loginToken: String
        get() = loginInfo?.token ?: ""

    val currentUserInfo: UserInfo?
        get() = userInfo

    fun currentUserInfo() = userInfo

    fun getUid() = uid

    /** Restores the session saved by the last run. */
    fun load() {
        val sp = SpUtil.get(SPConstant.User.userConfigName)
        loginInfo = JsonUtil.fromJson(sp.getString(SPConstant.User.loginModelKey), LoginModel::class.java)
        userInfo = JsonUtil.fromJson(sp.getString(SPConstant.User.userInfoKey), UserInfo::class.java)
    }

    fun getLoginInfo(): LoginModel? = loginInfo

    /** The wallet as the gift panel last saw it: diamonds and the pack's worth. */
    class AccountInfo(var accountBalance: Long = 0, var packTotal: Long = 0)

    private val accountInfo = AccountInfo()

    fun getAccountInfo() = accountInfo

    fun getLoginToken(): String = loginToken

    fun setLoginInfo(loginInfo: LoginModel) {
        this.loginInfo = loginInfo
        SpUtil.get(SPConstant.User.userConfigName).put(SPConstant.User.loginModelKey, JsonUtil.toJson(loginInfo))
    }

    fun getUserInfo(): UserInfo? = userInfo

    fun get() = userInfo

    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
        SpUtil.get(SPConstant.User.userConfigName).put(SPConstant.User.userInfoKey, JsonUtil.toJson(userInfo))
    }
}
