/*
 * Hosts the gift panel and feeds it the receivers, which may be set before or after the panel's
 * views exist. setData, updateMics, setHostInfo and setTargetUser only store receivers in fields
 * and call applyUsers, which does nothing until initViewData has committed the panel and the panel
 * has a view; onStart calls applyUsers again, so receivers set early still reach the panel when
 * the sheet shows. A single target user takes precedence over the host and mics until setData or a
 * dismiss clears it. Gift sends and chest openings go up through giftListener, and each web button
 * opens a page and closes the sheet.
 */
package com.quararen.living.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.OpenChestGiftBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.balance.DiamondsBean
import com.quararen.gift.GiftManager
import com.quararen.gift.fragment.GiftFragment
import com.quararen.gift.listener.OnGiftListener
import com.quararen.living.R

/**
 * The voice room's gift sheet: holds the gift panel (GiftFragment) and gives it the receivers,
 * either the host and the mic seats (setData / updateMics / setHostInfo) or one user
 * (setTargetUser). A sent gift goes back to the room as a card animation (OnShowLuckAnim), and
 * the room is told when the sheet shows (with its height) and goes.
 */
class GiftDialog : BaseBottomDialog(), OnGiftListener {

    interface OnDialogDismissListener {
        fun onShow(height: Int)

        fun onDismiss()
    }

    interface OnShowLuckAnim {
        fun onLuckAnim(bean: DiamondsBean, gift: GiftItemBean, to_uid: Int, otherId: String, otherName: String, userInfo: UserInfoModel)

        fun onOpenChest(bean: OpenChestGiftBean)
    }

    var dismissListener: OnDialogDismissListener? = null
    var giftListener: OnShowLuckAnim? = null

    /**
     * Set in initViewData; while null, applyUsers returns early and the receivers wait in the
     * fields below.
     */
    private var giftFragment: GiftFragment? = null
    private var host: UserInfo? = null
    private var mics: List<UserInfo>? = null
    private var kiss: EnterRoomBean.KissBean? = null
    /**
     * While set, this one user takes precedence over host and mics, both in applyUsers and in
     * onSendGiftSuccess.
     */
    private var target: UserInfo? = null

    fun setOnDialogDismissListener(listener: OnDialogDismissListener?) {
        dismissListener = listener
    }

    fun setOnShowLuckAnim(listener: OnShowLuckAnim?) {
        giftListener = listener
    }

    override fun getViewLayoutId() = R.layout.gift_dialog_gift

    override fun initViewData() {
        val fragment = GiftManager.getInstance().createGiftFragment(this)
        giftFragment = fragment
        // commitNow adds the panel at once instead of queuing the transaction, so the panel is
        // already in place when onStart calls applyUsers.
        childFragmentManager.beginTransaction().replace(R.id.gift_dialog_container, fragment).commitNow()
    }

    override fun onStart() {
        super.onStart()
        applyUsers()
        // Posted so the height is read after layout; read directly in onStart it could still be 0.
        view?.post { view?.let { dismissListener?.onShow(it.height) } }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Clearing the target makes the next show fall back to the host and mics unless
        // setTargetUser is called again.
        target = null
        dismissListener?.onDismiss()
    }

    /** Receivers: the host and the users on the mics. */
    fun setData(hostInfo: UserInfo?, micUsers: List<UserInfo>?, kissBean: EnterRoomBean.KissBean?) {
        host = hostInfo
        mics = micUsers
        kiss = kissBean
        // A room-wide refresh drops any earlier one-user choice.
        target = null
        applyUsers()
    }

    /**
     * Same as setData, so a mic refresh also clears a target user.
     */
    fun updateMics(hostInfo: UserInfo?, micUsers: List<UserInfo>?, kissBean: EnterRoomBean.KissBean?) =
        setData(hostInfo, micUsers, kissBean)

    /** The station layout: the host alone. */
    fun setHostInfo(hostInfo: UserInfo?) = setData(hostInfo, emptyList(), kiss)

    /** One receiver only (a user's card or profile). */
    fun setTargetUser(user: UserInfo) {
        target = user
        applyUsers()
    }

    /** Runs once the panel's views exist; before that the receivers wait here. */
    private fun applyUsers() {
        val fragment = giftFragment ?: return
        // Returning here keeps the stored receivers; onStart retries once the panel has a view.
        if (fragment.view == null) return
        val one = target
        val hostInfo = host
        // The target goes first. With neither a target nor a host, nothing is passed to the panel,
        // and a null mics list is passed as empty.
        if (one != null) fragment.showUserInfo(one)
        else if (hostInfo != null) fragment.initUsers(hostInfo, mics ?: emptyList(), kiss)
    }

    override fun onSendGiftSuccess(diamondsBean: DiamondsBean, giftItemBean: GiftItemBean, num: Int, giftName: String?,
                                   preUrl: String?, userInfoModel: UserInfoModel) {
        // The animation's receiver is the target if set, else the host; with neither, the id
        // becomes "0" and the name empty.
        val to = target ?: host
        giftListener?.onLuckAnim(diamondsBean, giftItemBean, num, (to?.user_id ?: 0).toString(), to?.nickname ?: "", userInfoModel)
    }

    override fun onOpenChest(openChestGiftBean: OpenChestGiftBean) {
        giftListener?.onOpenChest(openChestGiftBean)
    }

    override fun onSendComplete() {}

    /**
     * The recharge page gets the current user's id as the uid query parameter.
     */
    override fun onRechargeClick() = openWeb(AppConfig.payPal + "?uid=" + UserInfoManager.getUserIdtoString(), "充值")

    override fun onShellClick() = openWeb(WebUrlConfig.changeCoin, "充值")

    override fun onOpenNobleClick() = openWeb(WebUrlConfig.vipLevel, "贵族")

    override fun onLuckRankClick() {}

    override fun onRewardHistoryClick() {}

    override fun onChestExplainClick() {}

    private fun openWeb(url: String, title: String) {
        val model = WebTransportModel()
        model.url = url
        model.title = title
        // The model is passed as a Serializable extra under msgBanner, and the sheet closes after
        // the page starts.
        startActivity(Intent(requireActivity(), WebActivity::class.java).putExtras(Bundle().apply { putSerializable("msgBanner", model) }))
        dismiss()
    }
}
