package com.quararen.living.dialog

import com.calrovel.live.room.dialog.WebBottomFragmentDialog
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.env.WebUrlConfig

/** The smash-gold-egg game, opened from a room's winning message, in the bottom web sheet. */
class GoldEggNewDialog : WebBottomFragmentDialog() {
    init {
        mWebTransportModel = WebTransportModel().apply { url = WebUrlConfig.smashEggGameUrl }
    }
}
