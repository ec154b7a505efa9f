package com.quararen.living.dialog

import com.calrovel.live.room.dialog.WebFullFragmentDialog
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig

/** The gift-pack recharge offer the voice room shows once a day: the pay page over the room. */
class RechargeDialog : WebFullFragmentDialog() {
    init {
        mWebTransportModel = WebTransportModel().apply { url = WebUrlConfig.appPayToast }
    }
}
