/*
 * Builds the main profile tab: option rows from MineOptionsConfig, the user's stats and balance,
 * VIP-dependent perk labels and a new-message dot. On each resume it asks MineViewModel to reload
 * user info and reapplies the VIP look from ConstantCacha.isReCharge. When the getUserInfo
 * LiveData delivers a model, the data is stored in UserInfoManager and in userInfo before setData
 * fills the views. The arrow, bell and charge button share onClick, which is wrapped in
 * instrumentation enter and exit calls. Each option row has its own listener that opens either a
 * target Activity class or a named fragment inside FragmentMgrActivity.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.ut.AppCache
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentMgrActivity
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.application.AppConfig
import com.calrovel.live.config.MineOptionsConfig
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.widget.RoundImageView
import com.galmeto.customerservicemodule.CustomerserviceManager

@NBSInstrumented
class MineFragment : BaseFragment<MineViewModel>(), View.OnClickListener {
    /**
     * The last user model delivered by getUserInfo, or null until the first emission.
     */
    private var userInfo: UserInfoModel? = null
    /**
     * Holds the verification status from the last setData call; 0 hides the verifying badge.
     */
    private var avatarstatus: Int = 0

    override fun requestLayoutId(): Int {
        return R.layout.fragment_little_mine
    }

    override fun setViewData(savedInstanceState: Bundle?) {

    }

    override fun initData(argments: Bundle?) {
    }

    /**
     * Calls UserReposity.liveListStatistics with the user id and the fixed arguments "3" and
     * "lxkf", then subscribes to start it. It then opens the customer-service chat with the cached
     * user's uid, nickname and avatar, plus the device brand and version and the app id and
     * channel. With no cached user, uid.toString() on null gives the text "null".
     */
    fun goServiceCenter() {
        ReposityManager.getInstance().getReposity(UserReposity::class.java).liveListStatistics(UserInfoManager.getUserId(),"3","lxkf").subscribe()
        val userInfo = UserInfoManager.getUserInfo()
        CustomerserviceManager.getInstance().startChat(context?.applicationContext,userInfo?.uid.toString(),userInfo?.nickname,userInfo?.avatar,"","官方客服", Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.getAppId() + "渠道 " + BaseApplication.getChanic())
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initView(rootView: View?) {
        // Adds one row per configured option to llMineOperation, in the order getOps returns them.
        MineOptionsConfig.getOps().run {
            for (opInfo in this) {
                // The row is inflated with no parent, so its root layout_ attributes are ignored
                // and addView gives it the container's default layout params.
                val child = mInflater.inflate(R.layout.item_mine_options, null, false)
                child.findViewById<ImageView>(R.id.iv_option_icon).setImageDrawable(AppCache.getContext().getDrawable(opInfo.refId))
                child.findViewById<TextView>(R.id.iv_option_title).text = opInfo.title
                child.setOnClickListener {
                    // A title match on the customer-service row starts the chat, and control then
                    // still falls through to the target checks below.
                    if("客服中心"==opInfo.title){
                        goServiceCenter()
                    }
                    val targetCls = opInfo.targetCls
                    // A target Activity class wins over targetName; a row with neither does
                    // nothing when tapped.
                    if (targetCls != null) {
                        val intent = Intent(activity, targetCls)
                        startActivity(intent)
                        return@setOnClickListener
                    }
                    if (!TextUtils.isEmpty(opInfo.targetName)) {
                        val intent = Intent(activity, FragmentMgrActivity::class.java)
                        intent.putExtra("FRAGMENTNAME", opInfo.targetName)
                        startActivity(intent)
                        return@setOnClickListener
                    }
                }

                requireView().findViewById<LinearLayout>(R.id.llMineOperation).addView(child)
            }
        }

        // These three views share onClick, which picks its action by view id.
        requireView().findViewById<ImageView>(R.id.ivArrowRight).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.btnCharge).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivRing).setOnClickListener(this)
    }

    override fun observeLiveData() {
        // Each non-null response updates the shared UserInfoManager copy first, which
        // goServiceCenter later reads, then the field and then the views.
        viewModel.getUserInfo.observe(this, Observer { model ->
            model?.let {
                UserInfoManager.updateUserInfo(it.data)
                userInfo = it.data
                setData(it.data)
            }
        })
        // The dot shows only for true; false hides it, and a null emission leaves it as it is.
        viewModel.hasNewMessageLiveData.observe(this, Observer {
            it?.let {
                requireView().findViewById<FrameLayout>(R.id.flNewMsgTip).visibility = if (it) View.VISIBLE else View.GONE
            }
        })
    }

    override fun onClick(v: View?) {
        // The enter and exit calls surround the whole dispatch, including ids that match no
        // branch.
        NBSActionInstrumentation.onClickEventEnter(v,this)
        when (v?.id) {
            R.id.ivArrowRight -> {
                val intent = Intent(activity, FragmentMgrActivity::class.java)
                intent.putExtra("FRAGMENTNAME", "MineCenterFragment")
                startActivity(intent)
            }
            // Switches the hosting TabMenuActivity to the layout_active menu; any other host
            // activity fails the cast with ClassCastException.
            R.id.ivRing -> {
                //点击铃铛
                (activity as TabMenuActivity).setSelectedMenuPub(R.id.layout_active)
            }
            // Opens the charge page in WebActivity, passing a serialized WebTransportModel under
            // the key msgBanner with hideTitle set to 1.
            R.id.btnCharge -> {
                //点击充值

                val msgBanner = WebTransportModel()
                msgBanner.url = AppConfig.payPal
                msgBanner.title = "充值"
                msgBanner.hideTitle = 1
                // Nothing opens when AppConfig.payPal is empty.
                if (msgBanner.url.length > 0) {
                    val intent = Intent(activity, WebActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("msgBanner", msgBanner)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    override fun onResume() {
        super.onResume()
        // Starts a reload on every resume, and reapplies the VIP look straight from the cached
        // flag without waiting for the response.
        viewModel.getUserInfo()
        setDataIsVip(ConstantCacha.isReCharge)
    }

    /**
     * Fills the profile header and toggles the perk rows. The NullPointerException catch handles
     * view!! when the view is gone, and it also stops any updates that have not run yet.
     */
    private fun setData(it: UserInfoModel) {
        try {
            avatarstatus = it.avatarstatus
            if (avatarstatus == 0) {
                view!!.findViewById<RoundImageView>(R.id.verifyingImg).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tvVerifying).visibility = View.GONE
            } else {
                view!!.findViewById<RoundImageView>(R.id.verifyingImg).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tvVerifying).visibility = View.VISIBLE
            }
            view!!.findViewById<TextView>(R.id.tvNickname).text = it.nickname
            view!!.findViewById<TextView>(R.id.tvLevel).text = "LV ${it.level}"
            // Reapplies the VIP labels on every new model so they match the current isReCharge
            // flag.
            setDataIsVip(ConstantCacha.isReCharge)
            view!!.findViewById<TextView>(R.id.tvUserId).text = "ID:　${it.uid}"
            view!!.findViewById<TextView>(R.id.tvSubscribeCount).text = it.concern
            view!!.findViewById<TextView>(R.id.tvFansNum).text = it.fans
            GlideHelper.loadCircle(view!!.findViewById(R.id.headImg), it.avatar)
            view!!.findViewById<TextView>(R.id.tvBalance).text = it.coin
            // isTabHomeCharge swaps two groups: when true, llDynamic and llRechargeGift_hide are
            // hidden and the video, active, gold-anchor and recharge-gift rows are shown; when
            // false, the reverse.
            if (ConstantCacha.isTabHomeCharge) {
                view!!.findViewById<LinearLayout>(R.id.llDynamic).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llRechargeGift_hide).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llMaxVideo).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llMaxActive).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llGoldAnchor).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llReChargeGift).visibility = View.VISIBLE
            } else {
                view!!.findViewById<LinearLayout>(R.id.llDynamic).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llRechargeGift_hide).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.llMaxVideo).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llMaxActive).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llGoldAnchor).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.llReChargeGift).visibility = View.GONE
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * True shows the VIP badge, the VIP background and unlocked texts and icons. False shows the
     * locked set, with the fixed counts 5 for tvMaxVideo and 10 for tvMaxActive and tvDynamic. It
     * uses requireView, so unlike setData it throws when there is no view.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setDataIsVip(boolean: Boolean) {
        if (boolean) {
            requireView().findViewById<TextView>(R.id.tvVip).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flVip).background = AppCache.getContext().getDrawable(R.drawable.mine_is_vip_bg)
            requireView().findViewById<TextView>(R.id.tvMaxVideo).text = "无限"
            requireView().findViewById<TextView>(R.id.tvMaxActive).text = "无限"
            requireView().findViewById<TextView>(R.id.tvGoldLock).text = "已解锁"
            requireView().findViewById<TextView>(R.id.tvReChargeLock).text = "已解锁"
            requireView().findViewById<TextView>(R.id.tvDynamic).text = "无限"
            requireView().findViewById<TextView>(R.id.tvRechargeGift_hide).text = "已解锁"
            // One drawable instance is shared by all three lock icons; the locked branch does the
            // same with lockDrawable.
            val unLockDrawable = AppCache.getContext().getDrawable(R.drawable.mine_max_unlock)
            requireView().findViewById<ImageView>(R.id.ivReChargeGiftLock_hide).setImageDrawable(unLockDrawable)
            requireView().findViewById<ImageView>(R.id.ivGoldAnchorLock).setImageDrawable(unLockDrawable)
            requireView().findViewById<ImageView>(R.id.ivReChargeGiftLock).setImageDrawable(unLockDrawable)
        } else {
            requireView().findViewById<TextView>(R.id.tvVip).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.flVip).background = AppCache.getContext().getDrawable(R.drawable.mine_no_vip_bg)
            requireView().findViewById<TextView>(R.id.tvMaxVideo).text = 5.toString()
            requireView().findViewById<TextView>(R.id.tvMaxActive).text = 10.toString()
            requireView().findViewById<TextView>(R.id.tvGoldLock).text = "未解锁"
            requireView().findViewById<TextView>(R.id.tvReChargeLock).text = "未解锁"
            requireView().findViewById<TextView>(R.id.tvRechargeGift_hide).text = "未解锁"
            requireView().findViewById<TextView>(R.id.tvDynamic).text = 10.toString()
            val lockDrawable = AppCache.getContext().getDrawable(R.drawable.mine_max_lock)
            requireView().findViewById<ImageView>(R.id.ivGoldAnchorLock).setImageDrawable(lockDrawable)
            requireView().findViewById<ImageView>(R.id.ivReChargeGiftLock).setImageDrawable(lockDrawable)
            requireView().findViewById<ImageView>(R.id.ivReChargeGiftLock_hide).setImageDrawable(lockDrawable)
        }
    }
}
