/*
 * Gives the IM layer the current user's avatar, level, nickname, login signature and prefixed uid,
 * reading UserInfoManager on every call. Avatar, level and nickname require user info with those
 * fields set, while getSign falls back to an empty string without login info.
 */
package com.calrovel.live.outroom.menu

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.UserinfoProvider

internal class ImUserinfoProvider :UserinfoProvider{
    override fun getAvatar(): String {
        return UserInfoManager.getUserInfo()!!.avatar!!
    }

    override fun getLevel(): Int {
        return UserInfoManager.getUserInfo()!!.level!!.toInt()
    }

    override fun getNickName(): String {
        return UserInfoManager.getUserInfo()!!.nickname!!
    }

    override fun getSign(): String {
        return if (null == UserInfoManager.getLoginInfo()) {
            ""
        } else UserInfoManager.getLoginInfo()!!.sig
    }

    override fun getUid(): String {
        return TCUtils.addImPrefix(UserInfoManager.getUserIdtoString())
    }
}
