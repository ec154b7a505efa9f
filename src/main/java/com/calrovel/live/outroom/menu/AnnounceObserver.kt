/*
 * Replaces the shared App.listAnnounce contents with each non-null announcement result's data; a
 * null result leaves the list as it was.
 */
package com.calrovel.live.outroom.menu

import androidx.lifecycle.Observer
import com.calrovel.live.application.App
import com.galmeto.base.bean.common.CommonListResult

internal object AnnounceObserver : Observer<CommonListResult<String>?>{
    override fun onChanged(listCommonListResult: CommonListResult<String>?) {
        if (null != listCommonListResult) {
            // Clearing first keeps earlier announcements from piling up across updates.
            App.listAnnounce.clear()
            App.listAnnounce.addAll(listCommonListResult.data)
        }
    }
}
