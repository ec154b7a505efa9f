/*
 * Handles the IM login result. A failure is only logged. On success it asks ImEngine to join the
 * big group and joins the configured voice group through ImHelper. After 500 ms it re-runs the
 * message fragment's onResume.
 */
package com.calrovel.live.outroom.menu

import com.quararen.base.helper.im.ImHelper
import com.quararen.logger.LogUtil
import com.quararen.ut.MainThreadHelper
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.imengine.ImEngine
import com.tencent.imsdk.v2.V2TIMCallback

internal class ImLoginCallback(private val tabActivity: TabMenuActivity) :V2TIMCallback{
    override fun onError(code: Int, errorMsg: String) {
        LogUtil.tag("IMLOG:  ").log("onimLoginError responce")
    }

    override fun onSuccess() {
        LogUtil.tag("IMLOG:  ").log("onimLoginSuccess responce")
        ImEngine.getInstance().applyJoinBigGroup()
        ImHelper.joinGroup(EnvironmentConfig.IMSDK_VOICE_BIGGROUDID)
        MainThreadHelper.postDelayed(object :Runnable{
            override fun run() {
                val fragment = tabActivity.messageFragment
                // The fragment may not exist yet, so the refresh is skipped when it is null.
                if(null!=fragment)
                    fragment.onResume()
            }

        }, 500)
    }

}
