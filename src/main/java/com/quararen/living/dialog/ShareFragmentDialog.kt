/*
 * A bottom share sheet with one button per platform. Each platform button builds an
 * IcedShareEntity from the host info given through setHostInfo and the current room's id. It then
 * closes the sheet and starts the share, and reports share errors as a toast.
 */
package com.quararen.living.dialog

import android.view.View
import com.calrovel.live.application.AppConfig
import com.calrovel.live.utils.ToastUtils
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.UserInfo
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.living.R

/** Shares the voice room (its link, with the host's name and avatar) to WeChat friends, moments or QQ. */
class ShareFragmentDialog : BaseDialogFragment() {
    /**
     * Set by the caller before a share; if it is null, the title and image are null too.
     */
    private var hostInfo: UserInfo? = null

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setHostInfo(hostInfo: UserInfo?) {
        this.hostInfo = hostInfo
    }

    override fun getViewLayoutId() = R.layout.dialog_third_share

    override fun init() {
        val view = requireView()
        view.findViewById<View>(R.id.btnShareWx).setOnClickListener { share(PlatformType.WEIXIN) }
        view.findViewById<View>(R.id.btnShareMoment).setOnClickListener { share(PlatformType.WEIXIN_MONMENT) }
        view.findViewById<View>(R.id.btnShareQQ).setOnClickListener { share(PlatformType.QQ) }
        view.findViewById<View>(R.id.btnShareCancel).setOnClickListener { dismiss() }
    }

    private fun share(platform: PlatformType) {
        // The activity is captured before dismiss, so the share and its error toast still have it
        // after the fragment is removed.
        val activity = requireActivity()
        val entity = IcedShareEntity(platform)
        entity.title = hostInfo?.nickname
        entity.imageUrl = hostInfo?.avatar
        // The link is the app's share URL with the current room id appended.
        entity.link = AppConfig.shareURL + AudioRoomManager.getRoomSession()?.roomId
        dismiss()
        IcedShare.share(activity, entity, object : ShareListener() {
            override fun onError(message: String) {
                ToastUtils.showToast(activity, message)
            }
        })
    }
}
