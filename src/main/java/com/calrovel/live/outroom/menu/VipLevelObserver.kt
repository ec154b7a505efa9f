/*
 * Copies vip_level from each non-null noble result into the cached user info held by
 * UserInfoManager. The update is skipped when either the result or the cached user info is null.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.galmeto.base.bean.NobModel
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager

internal object VipLevelObserver : Observer<CommonParseModel<NobModel>?> {
    override fun onChanged(nobModelCommonParseModel: CommonParseModel<NobModel>?) {
        if ((nobModelCommonParseModel != null)
            &&
            null != UserInfoManager.getUserInfo()
        ) {
            val vipLevel = nobModelCommonParseModel.data.viplevel.vip_level
            UserInfoManager.getUserInfo()!!.vip_level = vipLevel
        }
    }

}
