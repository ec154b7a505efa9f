/*
 * Keeps the signed-in user in memory as a login model, a profile model and a cached numeric uid.
 * Both models are written as JSON to the SpUtil store named SPConstant.User.spName; init reloads
 * them and onLogout clears them. updateLoginModel and updateUserInfo also pass a converted copy to
 * the UserInfoManager in com.quararen.base.helper.
 */
package com.galmeto.base.helper

import android.text.TextUtils
import com.quararen.base.been.UserInfo
import com.quararen.json.JsonUtil
import com.quararen.ut.SpUtil
import com.galmeto.base.bean.user.LoginModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.ext.toJson
import com.tencent.mm.opensdk.utils.Log

object UserInfoManager {
    private var mUserInfo: UserInfoModel? = null
    private var mLoginModel: LoginModel? = null
    /**
     * Cached uid; -1 means unknown, and getUserId only trusts values above zero.
     */
    private var uid = -1


    private fun saveUserInfoToSp() {
        mUserInfo?.let {
            SpUtil.get(SPConstant.User.spName)
                .put(SPConstant.User.KEY_USER_INFO, JsonUtil.toJson(it))
        }
    }

    private fun saveUserLoginModelToSp() {
        SpUtil.get(SPConstant.User.spName)
            .put(SPConstant.User.KEY_USER_LOGIN_MODEL, mLoginModel?.toJson())
    }

    fun getLoginInfo(): LoginModel? {
        return mLoginModel
    }

    fun getToken(): String {
        // Prefers the login model token. Because toString on null yields "null", with neither
        // token present the result is the text "null", not an empty string.
        return if (!TextUtils.isEmpty(mLoginModel?.token)) {
            Log.d("=========>", "mLoginModel?.token")
            mLoginModel?.token.toString()
        } else {
            Log.d("=========>", "mUserInfo?.token")
            mUserInfo?.token.toString()
        }

    }

    fun getUserId(): Int {
        // Order: positive cached uid, else the profile uid (0 when it is null), else -1 when there
        // is no profile.
        return if (uid > 0) {
            uid
        } else if (mUserInfo != null) {
            mUserInfo?.uid ?: 0
        } else {
            -1
        }
    }

    fun getUserIdtoString(): String {
        return if (!TextUtils.isEmpty(mLoginModel?.uid)) {
            mLoginModel?.uid.toString()
        } else if (mUserInfo != null) {
            mUserInfo?.uid.toString()
        } else {
            ""
        }
    }

    fun getUserInfo(): UserInfoModel? {
        return mUserInfo
    }

    fun getUserName(): String {
        return mUserInfo?.nickname ?: ""
    }

    fun hasLogin(): Boolean {
        return getUserId() > 0 && !TextUtils.isEmpty(getToken())
    }

    fun init() {
        mUserInfo = JsonUtil.fromJson(
            SpUtil.get(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_INFO),
            UserInfoModel::class.java
        )
        mLoginModel = JsonUtil.fromJson(
            SpUtil.get(SPConstant.User.spName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL),
            LoginModel::class.java
        )

        mLoginModel?.let {
            // LoginModel keeps uid as a string; toInt throws NumberFormatException when it is not
            // a whole number.
            uid = it.uid?.toInt() ?: -1
        }
    }

    fun onLogout() {
        // Clears the user store, then resets memory so getUserId returns -1 and hasLogin turns
        // false.
        SpUtil.get(SPConstant.User.spName).clear()
        mLoginModel = null
        mUserInfo = null
        uid = -1
    }

    fun saveLoginModelToUserInfoModel() {
        // Without a login model, an empty profile is still created here but not saved.
        if (mUserInfo == null)
            mUserInfo = UserInfoModel()

        if (mLoginModel != null) {
            mUserInfo!!.uid = mLoginModel!!.uid.toInt()
            mUserInfo?.level = mLoginModel?.level
            mUserInfo?.nickname = mLoginModel?.nickname
            mUserInfo?.avatar = mLoginModel?.avatar
            mUserInfo?.token = mLoginModel?.token

            updateUserInfo(mUserInfo!!)
        }
    }

    fun updateLoginModel(loginModel: LoginModel) {
        mLoginModel = loginModel
        Log.d("=========>", "updateUserInfo${loginModel.toString()}")
        saveUserLoginModelToSp()
        // Mirrors token, numeric uid and sig; the remaining arguments are fixed at 0, false and 0.
        // The cached uid is left as it was.
        com.quararen.base.helper.UserInfoManager.setLoginInfo(
            com.quararen.base.been.LoginModel(
                loginModel.token,
                loginModel.uid.toInt(),
                0,
                loginModel.sig,
                false,
                0
            )
        )
    }


    fun updateUserAvatar(avatar: String) {
        mUserInfo?.avatar = avatar
        mLoginModel?.avatar = avatar
        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }

    fun updateUserInfo(userInfo: UserInfoModel) {
        // vip_level must be non-null and numeric, or this throws; values below 2 store false for
        // MysteriousSwitchState.
        if (userInfo.vip_level!!.toInt() < 2) {
            SpUtil.get("MysteriousSwitch").put("MysteriousSwitchState",false)
        }
        mUserInfo = userInfo
        // A null profile uid caches 0, so getUserId then returns 0 and hasLogin is false.
        uid = userInfo.uid ?: 0
        Log.d("=========>", "updateUserInfo")
        saveUserInfoToSp()
        com.quararen.base.helper.UserInfoManager.setUserInfo(
            UserInfo().apply {
                uid = userInfo.uid ?: 0
                setNickname(userInfo.nickname.toString())
                setAvatar(userInfo.avatar.toString())
                setRoom_id(userInfo.room_id)
                setVip_level(userInfo.vip_level ?: "")
                // An empty or null level or charm_level is sent as "0".
                setLevel(if (TextUtils.isEmpty(userInfo.level)) "0" else (userInfo.level ?: ""))
                setCharm_level(if (!TextUtils.isEmpty(userInfo.charm_level)) userInfo.charm_level else "0")
                set_tourist(userInfo.is_tourist)
            }
        )
    }

    fun updateUserInfoToEdit(multInfoModel: MultInfoModel) {
        // Age goes only to the login model and sign only to the profile; a null model is skipped.
        mLoginModel?.age = multInfoModel.age
        mLoginModel?.nickname = multInfoModel.nickname
        mLoginModel?.avatar = multInfoModel.avatar
        mLoginModel?.sex = multInfoModel.sex
        mLoginModel?.level = multInfoModel.level

        mUserInfo?.nickname = multInfoModel.nickname
        mUserInfo?.avatar = multInfoModel.avatar
        mUserInfo?.sign = multInfoModel.sign
        mUserInfo?.sex = multInfoModel.sex
        mUserInfo?.level = multInfoModel.level

        saveUserInfoToSp()
        saveUserLoginModelToSp()
    }
}
