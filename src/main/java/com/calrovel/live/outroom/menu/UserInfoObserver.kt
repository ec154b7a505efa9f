/*
 * For each non-null user info result, copies App.goodnum_type onto the model's data and schedules
 * LoadingDismissTask 500 ms later to close the loading dialog. Null results are ignored.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.quararen.ut.MainThreadHelper
import com.calrovel.live.application.App
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.UserInfoModel

internal object UserInfoObserver : Observer<CommonParseModel<UserInfoModel>?>{
    override fun onChanged(userInfoModelCommonParseModel: CommonParseModel<UserInfoModel>?) {
        if (null != userInfoModelCommonParseModel) {
            userInfoModelCommonParseModel.data.goodnum_type = App.goodnum_type
            MainThreadHelper.postDelayed(LoadingDismissTask, 500)
        }
    }
}
