package com.calrovel.live.fragment

import com.galmeto.base.env.WebUrlConfig

/** 隐私协议: the privacy page of the web host. */
class UserPrivateFragment : UserAgreementFragment() {
    override fun url(): String = WebUrlConfig.privacysc
}
