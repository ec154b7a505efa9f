/*
 * Shows a bottom-sheet profile card for one user and lets the viewer follow them, open their home
 * page, chat privately, or, as room host or manager, moderate them. The dialog copies the uid from
 * the passed UserInfo and asks RoomVm for the full profile. Each profile emission is stored in
 * uinfoModel and redraws the whole card, and the click handlers are installed at that point.
 * Following flips between two states: followState names the next action, and each follow response
 * toggles it. A moderation list is rebuilt by setMore on every tap and sent to performAction or a
 * report dialog, and finishHttpLiveData closes the card.
 */
package com.quararen.living.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.UinfoModel
import com.quararen.base.been.UserInfo
import com.quararen.base.commonbz.ReportDialog
import com.quararen.base.commonbz.UserVm
import com.quararen.base.utils.ImgUtil
import com.quararen.c2cmsg.MsgC2cChatDialog
import com.quararen.living.R
import com.quararen.living.RoomVm
import com.quararen.living.callback.AdapterItemCallBack
import com.galmeto.base.activity.UserDetailActivity
import com.galmeto.base.helper.UserInfoManager
import com.calrovel.live.utils.DrawableUtility
import com.calrovel.live.view.DialogchangHeadImage
import com.galmeto.base.utils.WidgetBgUtils

import kotlinx.android.synthetic.main.dialog_personal_card_data.*

/**
 * 主播个人资料弹框
 */
class PersonUserCardDialog(
        private val mUserInfo: UserInfo,
        private val mContext: Context
) : BaseBottomDialog() {

    @vm
    lateinit var userVm: UserVm

    // Profile loading, following, reporting and moderation all go through this view model, and its
    // LiveData drive every change to the card.
    @vm
    lateinit var roomVm: RoomVm

    // Invoked when btnSend is tapped; while null the tap does nothing.
    var clickMoreListener: PersonalClickMoreListener? = null

    private var mystery: Int = 0
    private var nickname: String = ""
    private var avatar: String = ""
    // Holds "follow" or "cancel", the action the next btnFollow tap sends. updateCardView sets it
    // from isMyconcern and the follow observer flips it.
    private var followState: String = ""
    // String form of the uid, compared with the signed-in user's id to detect the viewer's own
    // card.
    private var userId: String = ""
    //更多按钮事件列表
    private val moreOptions = ArrayList<String>()

    // Assigned only by the profile observer, so any read before the first response throws
    // UninitializedPropertyAccessException.
    private lateinit var uinfoModel: UinfoModel

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_personal_card_data
    }

    // Only sets the level font and starts the profile request; the card's fields stay unfilled
    // until the response arrives.
    override fun initViewData() {
        val typeface = Typeface.createFromAsset(requireContext().assets, "DINCond-Bold.otf")
        tvLevelLogo.typeface = typeface

        mystery = mUserInfo.mystery
        nickname = mUserInfo.nickname
        avatar = mUserInfo.avatar
        userId = mUserInfo.uid.toString()

        roomVm.getRoomUserInfo(mUserInfo.uid.toString())
    }

    override fun observeLiveData() {
        // Every emission replaces the model and reruns updateCardView, and setOnClickListener
        // there replaces the listeners from the previous run.
        roomVm.uinfoModelLiveData.observe(this, Observer {
            uinfoModel = it
            updateCardView()
        })

        // The payload is ignored and the new state is derived from followState alone. For example,
        // "follow" sends a follow, and the response switches the state to "cancel" and the label
        // to 已关注.
        roomVm.followLiveData.observe(this, Observer {
            if (followState == "follow") {
                followState = "cancel"
                uinfoModel.isMyconcern = true
                Toast.makeText(requireActivity(), "关注成功!", Toast.LENGTH_SHORT).show()
                btnFollow.text = "已关注"
                btnFollow.setTextColor(resources.getColor(R.color.color_333333))
            } else {
                followState = "follow"
                uinfoModel.isMyconcern = false
                Toast.makeText(requireActivity(), "已取消关注!", Toast.LENGTH_SHORT).show()
                btnFollow.text = "＋关注"
                btnFollow.setTextColor(resources.getColor(R.color.color_D631FB))
            }
        })

        roomVm.finishHttpLiveData.observe(this, Observer {
            dismiss()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun updateCardView() {
        // A flag value of 1 shows the badge; any other value hides it.
        if (uinfoModel.newLabel == 1) {
            ivNewLab.visibility = View.VISIBLE
        } else {
            ivNewLab.visibility = View.GONE
        }

        if (uinfoModel.isnewviplabel == 1) {
            ivNewVipLab.visibility = View.VISIBLE
        } else {
            ivNewVipLab.visibility = View.GONE
        }

        // On the viewer's own card, chat and follow are hidden and only the large home-page button
        // is shown.
        if (userId == UserInfoManager.getUserIdtoString()) {  //自己身份
            llOptions.visibility = View.GONE      //私聊、送礼等按钮
            btnFollow.visibility = View.GONE      //关注按钮
            btnHomePageBig.visibility = View.VISIBLE //查看主页
        } else {
            llOptions.visibility = View.VISIBLE
            btnFollow.visibility = View.VISIBLE
            btnHomePageBig.visibility = View.GONE //查看主页
        }

        // Only sex "1" gets the boy icon; any other value, including empty, gets the girl icon.
        strName.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (uinfoModel.sex == "1") R.drawable.btn_icon_boy_n else R.drawable.btn_icon_girl_n, 0)
        ivFansLogo.setBackgroundResource(DrawableUtility.getCardFansLevelRes(uinfoModel.fans_level))

        // At fan level 0 the fan name and level text are left as they were.
        if (uinfoModel.fans_level != 0) {
            tvFansName.text = uinfoModel.fans_name
            tvFansLevel.text = uinfoModel.fans_level.toString()
        }

        tvTopFanNum.text = "粉丝：" + uinfoModel.fans
        tvCity.text = "城市：" + uinfoModel.city
        tvSignature.text = uinfoModel.sign
        ImgUtil.loadCircleCropped(requireContext(), uinfoModel.avatar, headImg)
        setVipLevel(uinfoModel.vip_level)

        if (uinfoModel.isgoddesslabel == 1) {
            ivGoddessIcon.visibility = View.VISIBLE
        } else {
            ivGoddessIcon.visibility = View.GONE
        }

        //靓号标识 无好你1到4好
        if (uinfoModel.goodnum_type != 0) {
            // Only types 1 to 4 set a background, so another nonzero type shows the view with
            // whatever background it already had.
            ivGoodNum.visibility = View.VISIBLE
            if (uinfoModel.goodnum_type == 1) {
                ivGoodNum.setBackgroundResource(R.drawable.grade_img_top1)
            } else if (uinfoModel.goodnum_type == 2) {
                ivGoodNum.setBackgroundResource(R.drawable.grade_img_top2)
            } else if (uinfoModel.goodnum_type == 3) {
                ivGoodNum.setBackgroundResource(R.drawable.grade_img_top3)
            } else if (uinfoModel.goodnum_type == 4) {
                ivGoodNum.setBackgroundResource(R.drawable.grade_img_top4)
            }
        }

        // Shows the larger of user level and charm level, and ties go to user level. For example,
        // level 12 and charm 9 draw the level background with 12.
        if (uinfoModel.level >= uinfoModel.charm_level) {
            WidgetBgUtils.setBigLevelBg(rlUserLevel, tvLevelLogo, uinfoModel.level)
        } else {
            WidgetBgUtils.setBigCharmLevelBg(rlUserLevel, tvLevelLogo, uinfoModel.charm_level)
        }

        strUserid.text = "ID:$userId"
        strName.text = uinfoModel.nickname

        // The viewer's own card always takes the "cancel" branch, though its button is hidden.
        if (!uinfoModel.isMyconcern && userId != UserInfoManager.getUserIdtoString()) {  //已经关注则显示取消关注
            followState = "follow"
            btnFollow.text = "+关注"
            btnFollow.setTextColor(resources.getColor(R.color.color_D631FB))
        } else {
            followState = "cancel"
            btnFollow.text = "已关注"
            btnFollow.setTextColor(resources.getColor(R.color.color_333333))
        }

        // Gift slots fill in reverse: entry 0 goes to slot 3, entry 1 to slot 2 and entry 2 to
        // slot 1. Entries past the third are ignored, and slots without an entry keep their
        // earlier visibility.
        if (uinfoModel.giftWall.size > 0) {
            ivGift3.visibility = View.VISIBLE
            tvGiftWallNum3.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[0].img, ivGift3)
            tvGiftWallNum3.text = "x" + uinfoModel.giftWall[0].num
        }

        if (uinfoModel.giftWall.size > 1) {
            ivGift2.visibility = View.VISIBLE
            tvGiftWallNum2.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[1].img, ivGift2)
            tvGiftWallNum2.text = "x" + uinfoModel.giftWall[1].num
        }

        if (uinfoModel.giftWall.size > 2) {
            ivGift1.visibility = View.VISIBLE
            tvGiftWallNum1.visibility = View.VISIBLE
            ImgUtil.loadImage(requireContext(), uinfoModel.giftWall[2].img, ivGift1)
            tvGiftWallNum1.text = "x" + uinfoModel.giftWall[2].num
        }

        tvGiftWallTotalNum.text = String.format("共点亮了%s款礼物", uinfoModel.giftWallTotal)

        // followState is read at tap time, so the button follows whatever state the last response
        // left.
        btnFollow.setOnClickListener {
            addFollow(followState)
        }

        // The more button shows only for a host or manager viewing someone else; INVISIBLE keeps
        // its layout space.
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            btnMore_click.visibility = View.VISIBLE

            if (UserInfoManager.getUserIdtoString() == userId) {   //自己身份
                btnMore_click.visibility = View.INVISIBLE
            }
        } else {
            btnMore_click.visibility = View.INVISIBLE
        }

        // The options are rebuilt on every tap so they reflect the latest uinfoModel.
        btnMore_click.setOnClickListener {
            setMore()
            // The callback receives the chosen label. "取消" and null match nothing, so choosing
            // them does nothing.
            DialogchangHeadImage<Any>().showOptions(context, AdapterItemCallBack { userSex ->
                if (userSex != null) {
                    when (userSex) {
                        "禁麦", "解麦" -> performAction(userSex)
                        "禁言", "解除禁言" -> performAction(userSex)
                        "加入黑名单" -> performAction(userSex)
                        "踢出" -> performAction(userSex)
                        "抱麦" -> performAction(userSex)
                        "下麦" -> performAction(userSex)
                        "解麦" -> performAction(userSex)
                        "举报" -> {
                            // Submitting sends the report for userId with the chosen type;
                            // cancelling does nothing.
                            ReportDialog(requireContext(), 1, object : ReportDialog.CallBack {
                                override fun onSubmit(dialog: ReportDialog, type: Int) {
                                    roomVm.reportChat(userId, "1", type.toString())
                                }

                                override fun onCancel(dialog: ReportDialog) {
                                }
                            }).show()
                        }
                    }
                }
            }, moreOptions)
        }

        // Both home-page buttons open UserDetailActivity with intentData 1 and the userId string,
        // then close the card.
        btnHomePage.setOnClickListener {
            val intent = Intent(getActivity(), UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId)
            intent.putExtras(bundle)
            startActivity(intent)
            dismiss()
        }

        btnHomePageBig.setOnClickListener {
            val intent = Intent(getActivity(), UserDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("intentData", 1)
            bundle.putSerializable("userinfo", userId)
            intent.putExtras(bundle)
            startActivity(intent)
            dismiss()
        }

        // Opens a private chat using the nickname and avatar from the loaded profile, not the
        // values passed in.
        btnPrivate.setOnClickListener {
            val privateChatDialog = MsgC2cChatDialog()
            privateChatDialog.setChatInfo(userId, uinfoModel.nickname, uinfoModel.avatar)
            privateChatDialog.show(fragmentManager)
        }

        btnSend.setOnClickListener {
            clickMoreListener?.onMoreClick()
        }
    }

    // Sends followState as the action type, so the request matches the button's current label.
    private fun addFollow(type: String) {
        roomVm.followUser(type, userId)
    }

    /**
     * 处理点击事件
     */
    private fun performAction(option: String) {
        // Each pair of opposite labels maps to the same view-model call with the same arguments.
        // Only banMic also receives the target's current yy_type.
        when (option) {
            "抱麦" -> { //抱麦
                roomVm.applyHostMicControl(mUserInfo);
            }
            "下麦" -> {   //下麦
                roomVm.applyHostMicControl(mUserInfo);
            }
            "解麦" -> {   //解麦
                roomVm.banMic(uinfoModel.yy_type, mUserInfo);
            }
            "禁麦" -> {   //禁麦
                roomVm.banMic(uinfoModel.yy_type, mUserInfo);
            }
            "踢出" -> {   //踢出
                roomVm.kickOut(userId);
            }
            "禁言" -> {   //禁言
                roomVm.banUserByOuid(userId, 1);
            }
            "解除禁言" -> {   //解除禁言
                roomVm.banUserByOuid(userId, 1);
            }
            "加入黑名单" -> {   //加入黑名单
                roomVm.addToBlacklist(userId);
            }
        }
    }

    /**
     * 更多中的点击事件
     */
    private fun setMore() {
        // Cleared first so options from earlier taps do not pile up.
        moreOptions.clear()
        if (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager()) {
            // A manager viewing a target whose yy_is_manager is 1 or 2 gets only "取消". A host for
            // whom isRoomManager is false skips this check.
            if (AudioRoomManager.isRoomManager()) {
                if (uinfoModel.yy_is_manager == 1) {
                    moreOptions.add("取消")
                    return
                } else if (uinfoModel.yy_is_manager == 2) {
                    moreOptions.add("取消")
                    return
                }
            }
            // Example: target on mic (yy_type 2), yy_speak 0 and yy_status 2 gives 加入黑名单, 踢出, 下麦,
            // 禁言, 解麦, 取消. A viewer who is neither host nor manager gets only 取消.
            moreOptions.add("加入黑名单")
            moreOptions.add("踢出")
            if (uinfoModel.yy_type != 0) {   //如果在麦上
                moreOptions.add("下麦")
            } else {  //如果不在麦上
                moreOptions.add("抱麦")
            }

            if (uinfoModel.yy_speak != 0) {
                moreOptions.add("解除禁言")
            } else {
                moreOptions.add("禁言")
            }

            // Mic-ban options need yy_type above zero, while 下麦 at the earlier check needs only a
            // nonzero yy_type.
            if (uinfoModel.yy_type > 0) {
                if (uinfoModel.yy_status != 2) {
                    moreOptions.add("禁麦")
                } else {
                    moreOptions.add("解麦")
                }
            }
        }

        moreOptions.add("取消")
    }

    // Levels "1" to "5" get their badge; any other string, including empty, gets the not-activated
    // image.
    private fun setVipLevel(vip_level: String) {
        if (vip_level == "1") {
            iv_vip_logo.setImageResource(R.drawable.vip_img_big_1)
        } else if (vip_level == "2") {
            iv_vip_logo.setImageResource(R.drawable.vip_img_big_2)
        } else if (vip_level == "3") {
            iv_vip_logo.setImageResource(R.drawable.vip_img_big_3)
        } else if (vip_level == "4") {
            iv_vip_logo.setImageResource(R.drawable.vip_img_big_4)
        } else if (vip_level == "5") {
            iv_vip_logo.setImageResource(R.drawable.vip_img_big_5)
        } else {
            iv_vip_logo.setImageResource(R.drawable.vip_nonactivated_img_n)
        }
    }

    // Has the same effect as assigning clickMoreListener directly.
    fun setMoreListener(listener: PersonalClickMoreListener) {
        clickMoreListener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    // Implemented by the host to handle taps on btnSend.
    interface PersonalClickMoreListener {
        fun onMoreClick()
    }
}
