package com.quararen.gift

import android.app.Application
import android.os.Bundle
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.hipi.vm.BaseViewModel
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.been.GiftMaiweiInfoBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.ext.launchRequest
import com.quararen.base.ext.repositoryOf
import com.quararen.base.helper.UserInfoManager
import com.quararen.gift.listener.OnSendGiftListener

/**
 * The gift panel's wallet and sending: the gift picked in tab type goes count times (-1: the
 * whole pack) to each selected receiver in the current voice room (none: a private-chat gift); the
 * server takes the diamonds (the pack, for type 4) and answers the balance left and what a chest gave.
 */
class SendGiftVm(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    private val reposity get() = repositoryOf(this, GiftReposity::class.java)

    fun requestMaiweiInfo(callBack: LifeCircleCallBack<GiftMaiweiInfoBean>) {
        launchRequest(this) { callBack.onSuccess(reposity.maiweiInfo(UserInfoManager.uid)) }
    }

    fun sendGift(type: Int, count: Int, receivers: List<UserInfo>, listener: OnSendGiftListener) {
        val gift = GiftManager.getInstance().getSelectedGift2(type) ?: return toast("请选择礼物")
        val to = receivers.filter { it.isSelected }
        if (to.isEmpty()) return toast("请选择收礼人")
        val num = if (count == -1) gift.number else count
        launchRequest(this) {
            val diamonds = reposity.sendGift(UserInfoManager.uid, AudioRoomManager.roomSession?.roomId ?: "", type, gift.id,
                num, to.joinToString(",") { it.user_id.toString() })
            when (type) {
                4 -> listener.onPackGiftSent(num, gift, diamonds)
                12 -> listener.onChestOpened(OpenChestGiftBean(diamonds.balance.toLong(), diamonds.rewards), gift)
                3 -> listener.onGuardGiftSent(num, diamonds)
                else -> listener.onSendSuccess(diamonds, gift, num, gift.name, gift.img,
                    com.galmeto.base.helper.UserInfoManager.getUserInfo())
            }
            listener.onComplete()
        }
    }
}
