/*
 * Shows a user's profile page for the id passed in the "userinfo" extra. setViewData reads that
 * id, asks FollowAndFansViewModel for the profile and the gift wall, and wires every clickable
 * view to onClick. The observers in observeLiveData then route each result: the profile goes to
 * setData, which fills the views and stores it in mUserInfo, and follow results update the follow
 * icon. Most click handlers read mUserInfo and adminUserId, so they only do their work after the
 * profile has arrived. Three small adapters at the end render the gift wall, the photo wall and
 * the interest labels.
 */
package com.galmeto.base.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.quararen.base.AudioPlayer
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.outroom.dynamic.PhotoListActivity
import com.calrovel.live.outroom.follow.FollowAndFansActivity
import com.galmeto.base.BaseActivity
import com.galmeto.base.R
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.GiftWallModel
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.CommonTipDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.GlideHelper
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.WidgetBgUtils
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.galmeto.base.widget.FlowLayoutManager
import com.galmeto.base.widget.LoadingDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@Route(path = "/userCenter/userhomepage")
class UserDetailActivity : BaseActivity<FollowAndFansViewModel>(), View.OnClickListener {

    /**
     * Id of the profile being shown, taken from the "userinfo" intent extra in setViewData; it is
     * compared with the signed-in user's id to tell the own profile from someone else's.
     */
    private lateinit var adminUserId: String
    /**
     * Last profile delivered to setData, or null until the first response; click handlers check it
     * before acting, and the follow observers change its myconcern flag in place.
     */
    private var mUserInfo: UserInfoModel? = null
    /**
     * Gift wall page number; it is set to 1 in setViewData and never increased, because loading
     * more is turned off on the refresh layout.
     */
    private var page = 1
    private var selectType = "follow"
    private lateinit var adapter: GiftWallAdapter
    /**
     * Set to true by a follow-button click; the follow and unfollow observers only update
     * mUserInfo and the icon while this is true.
     */
    var isClickMySelf = false
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var labelAdapter: LabelAdapter

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_user_center_detial
    }

    /**
     * Subscribes to each ViewModel stream; BaseActivity is expected to call this so the responses
     * triggered in setViewData are observed.
     */
    override fun observeLiveData() {
        viewModel.getHomePageInfo.observe(this, Observer {
            // Emissions that are null are ignored; a non-null response hands its data to setData,
            // which also closes the loading dialog opened in setViewData.
            it?.run {
                setData(it.data)
            }
        })
        viewModel.getGiftWallList.observe(this, Observer {
            if (page == 1 && it.data.size < 1) {
                findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            }
            // At most eight gifts per response are added, which fills two rows of the four-column
            // grid; for example, 11 returned gifts show as 8.
            if (it.data != null && it.data.isNotEmpty())
                adapter.addData(it.data.take(8))

        })
        viewModel.addFollow.observe(this, Observer {
            it?.run {
                ToastUtils.showShort("关注成功!")
                // The icon and the cached myconcern flag change only after the server confirms the
                // follow, so the next click on btnFollow picks unfollow.
                if (isClickMySelf && mUserInfo != null) {
                    mUserInfo?.myconcern = true
                    findViewById<ImageView>(R.id.btnFollow).setBackgroundResource(R.drawable.home_follow_d)
                }
            }
        })
        viewModel.cancelFollow.observe(this, Observer {
            it?.run {
                ToastUtils.showShort("已取消关注!")
                // Same rule as the follow observer: the flag flips back only once the server
                // confirms, so the next click follows again.
                if (isClickMySelf && mUserInfo != null) {
                    mUserInfo?.myconcern = false
                    findViewById<ImageView>(R.id.btnFollow).setBackgroundResource(R.drawable.home_follow_n) // 取消关注，icon全部变化为未关注
                }
            }
        })
        //进入房间
        viewModel.enterModelLiveData.observe(this, Observer {
            // The loading dialog is closed first so that it goes away on every branch: success,
            // blacklist or error.
            LoadingDialog.getInstance().cancelLoadingDialog()
            if (it.code == 200) {
                if (!it.data.isBlacklist) {
                    // On success the live room screen receives two values: the LiveModel stored in
                    // liveModel and the room data from this response.
                    PRouter.navigate(this, ARouter
                            .getInstance()
                            .build("/diamond/ViewerLiveActivity")
                            .withParcelable("chatRoomMsg", liveModel)
                            .withParcelable("fragmentData", it.data))
                } else {
                    // A blacklisted user gets a confirm-only dialog and stays on this page.
                    CommDialog().CommDialog(this, "禁止进入", "您已经被该房间列入黑名单了!", true, R.color.main_red, "确认", "", null)
                }
            } else {
                ToastUtil.show(this, it.message)
            }
        })
    }

    /**
     * All clickable views registered in setViewData share this one handler, and the view id picks
     * the action.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnFollow -> {
                isClickMySelf = true
                // The stored myconcern flag chooses the request: a followed user is unfollowed and
                // anyone else is followed; the icon changes later in the observers.
                if (mUserInfo?.myconcern == true)
                    cancelFollow(mUserInfo?.uid.toString())
                else
                    addFollow(mUserInfo?.uid.toString())
            }
            R.id.ivGuardBg -> {
                // Opens the transparent host activity, which is told by name which fragment to
                // show and for which user id.
                val intent = Intent(this, FragmentTransparentActivtiy::class.java)
                intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                intent.putExtra("fragmentData", adminUserId)
                startActivity(intent)
            }
            R.id.ivUserHead -> {
                if (mUserInfo != null) {
                    // The avatar is wrapped as a one-item list, because PhotoListActivity reads a
                    // parcelable list under "img_lists".
                    var imgWatchWrap = ImgWatchWrap()
                    imgWatchWrap.thumbnail = mUserInfo?.avatar
                    var data = ArrayList<ImgWatchWrap>()
                    data.add(imgWatchWrap)
                    val intent = Intent(this, PhotoListActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelableArrayList("img_lists", data)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
            // The follow list only opens on one's own profile; on another user's page the count is
            // display-only.
            R.id.tvFollowNum -> {
                //关注数量
                if (adminUserId == UserInfoManager.getUserIdtoString()) {
                    startActivity(Intent(this, FollowAndFansActivity::class.java).putExtra("userinfo", adminUserId))
                }
            }
            R.id.tvFansNum -> {
                // This is the same own-profile rule as the follow count.
                if (adminUserId == UserInfoManager.getUserIdtoString()) {
                    startActivity(Intent(this, FollowAndFansActivity::class.java).putExtra("userinfo", adminUserId))
                }
            }
            R.id.btnChat -> {
                // Opens the one-to-one chat with this user, passing the id, nickname and avatar
                // the chat screen shows.
                if (mUserInfo != null) {
                    PRouter.navigate(this, ARouter.getInstance().build("/c2cmsg/chat").withString("userId", adminUserId).withString("name", mUserInfo?.nickname).withString("face", mUserInfo?.avatar))
                }
            }
            //跟随进入用户所在的新房间
            R.id.lottieFollow -> {
                // Only room_type 2 gets the follow-into-room prompt; setData shows this view for
                // any room_type other than 0, so other types do nothing here.
                if (mUserInfo != null && mUserInfo?.room_type == 2) {
                    // The dialog text comes from the server's room_switch_tips; the positive
                    // button joins room_id through RoomJoinOpt and the negative button just closes
                    // the dialog.
                    CommonTipDialog.newInstance("跟随到新房间", mUserInfo?.room_switch_tips!!, true, "确定").also {
                        it.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                            override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                super.onDialogNegativeClick(dialog, any)
                                dialog.dismiss()
                            }

                            override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                super.onDialogPositiveClick(dialog, any)
                                RoomJoinOpt.joinRoom(this@UserDetailActivity, mUserInfo?.room_id!!)
                            }

                            override fun onDismiss(dialog: DialogFragment, any: Any) {
                                super.onDismiss(dialog, any)
                            }
                        })
                    }.run { show(supportFragmentManager) }
                }
            }
            R.id.ivBack -> {
                finish()
            }
            R.id.cl_audio -> {
                // One view starts and stops the voice signature. When it is playing, it stops and
                // goes back to the play icon. When it is idle, it starts the wave animation, shows
                // the stop icon and plays yy_sign.
                if (AudioPlayer.getInstance().isPlaying()) {
                    //停止
                    findViewById<ImageView>(R.id.iv_audio_btn).setBackgroundResource(R.drawable.home_voicesign_play_n)
                    AudioPlayer.getInstance().stopPlay()
                    findViewById<LottieAnimationView>(R.id.lottie_audio).cancelAnimation()
                } else {
                    findViewById<LottieAnimationView>(R.id.lottie_audio).playAnimation()
                    findViewById<ImageView>(R.id.iv_audio_btn).setBackgroundResource(R.drawable.home_voicesign_stop_n)
                    // This view is only visible when setData found a non-empty yy_sign, so
                    // mUserInfo has been set by the time it can be clicked.
                    AudioPlayer.getInstance().play(mUserInfo!!.yy_sign, object : AudioPlayer.Callback {
                        // When playback reports a result, the button goes back to the play icon.
                        override fun onResult(b: Boolean?) {
                            findViewById<ImageView>(R.id.iv_audio_btn).setBackgroundResource(R.drawable.home_voicesign_play_n)
                        }
                    })
                }
            }
            R.id.tv_more -> {
                // Opens the full gift list for this user; the wall on this page shows at most
                // eight gifts.
                UserGiftActivity.startUserGift(this, adminUserId)
            }
        }
    }

    private fun jumpToLiveRoom(data: LiveModel?) {
        if (data != null) {
            liveModel = data!!
        }
        LoadingDialog.getInstance().showLoadingDialog(this)
        if (!Utility.isConnectNet(this)) {
            val duration: Int = Toast.LENGTH_SHORT
            val toast: Toast = Toast.makeText(this, "请检查网络状态", duration)
            toast.show()
            LoadingDialog.getInstance().cancelLoadingDialog()
            return
        }
        if (data?.room_password != null && data.room_password == "1") {
            //1有密码，0没密码
            val deblockingFragmentDialog = DeblockingFragmentDialog()
            deblockingFragmentDialog.setCancelable(false)
            deblockingFragmentDialog.setPosition(0, data.avRoomId)
            deblockingFragmentDialog.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                override fun setCheckoutPass(mPosition: Int, roomId: String, pwd: String) {
                    if (roomId == data?.avRoomId) {
                        enterRoom(data!!.avRoomId, pwd)
                    } else {
                        val duration: Int = Toast.LENGTH_SHORT
                        val toast: Toast = Toast.makeText(this@UserDetailActivity, "密码错误，请重新输入", duration)
                        toast.show()
                    }
                }

                override fun cancelDialog() {
                    LoadingDialog.getInstance().cancelLoadingDialog()
                }

            })
            deblockingFragmentDialog.show(supportFragmentManager, "dialog")
        } else {
            if (data != null)
                enterRoom(data!!.avRoomId)
        }
    }

    /**
     * LiveModel stored by jumpToLiveRoom; the enter-room observer forwards it under "chatRoomMsg".
     * Since it is lateinit, it must be set before that observer runs.
     */
    lateinit var liveModel: LiveModel
    /**
     * Sends the enter-room request; an empty pwd is used for rooms without a password, and the
     * answer arrives through enterModelLiveData.
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        viewModel.enterroom(ruid, pwd)
    }

    /**
     * Screen setup: it reads the target id, starts both network requests, then configures the
     * views. The requests go out before the listeners are set, but their results come back through
     * the observers, so the order of these steps does not matter to the results.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // adminUserId is only assigned when extras exist; every later use of the lateinit
            // field depends on this assignment.
            adminUserId = intent.getStringExtra("userinfo")
        }
        // This loading dialog is closed in setData, so it stays up until the profile response
        // arrives.
        LoadingDialog.getInstance().showLoadingDialog(this)
        // Requests the profile of adminUserId as seen by the signed-in user; the viewer id lets
        // the response carry myconcern for this pair.
        viewModel.getHomePageInfo(adminUserId, UserInfoManager.getUserIdtoString(), "1")
        // The first gift wall page; the observer adds the items to the adapter created further
        // down, which exists by the time any response is delivered.
        viewModel.getGiftWallList(adminUserId, page)
        selectType = "follow"
        // A transparent status bar with dark icons lets the header artwork draw behind the status
        // bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.transparent)
            .statusBarDarkFont(true)
            .init()
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnFollow).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFollowNum).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFansNum).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivGuardBg).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivUserHead).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.btnChat).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.lottieFollow).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_audio).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_more).setOnClickListener(this)
        // The follow and fan counts use a bundled condensed font loaded from the assets folder.
        val mtypeface = Typeface.createFromAsset(assets, "DINCond-Bold.otf")
        findViewById<TextView>(R.id.tvFollowNum).typeface = mtypeface
        findViewById<TextView>(R.id.tvFansNum).typeface = mtypeface

        page = 1
        // A four-column vertical grid; GiftWallAdapter picks its background by position modulo 4,
        // so each column keeps one colour.
        val linearLayoutManager = GridLayoutManager(this, 4)
        linearLayoutManager.orientation = GridLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerGiftWall).layoutManager = linearLayoutManager

        adapter = GiftWallAdapter()
        findViewById<RecyclerView>(R.id.recyclerGiftWall).adapter = adapter

        photoAdapter = PhotoAdapter()
        findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        //照片墙点击
        photoAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.iv_photo) {
                AlbumActivity.startAlbum(this, adminUserId)
            }
        }
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this, 3)

        labelAdapter = LabelAdapter()
        findViewById<RecyclerView>(R.id.rv_label).adapter = labelAdapter
        findViewById<RecyclerView>(R.id.rv_label).layoutManager = FlowLayoutManager()
        //滑动监听
        findViewById<NestedScrollView>(R.id.ns_parent).setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 450) {
                findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            }
        }

        // Pull-to-refresh and load-more are both off, so this layout only scrolls and the gift
        // wall is never paged.
        findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srTabLayout).setEnableLoadMore(false)

        findViewById<LottieAnimationView>(R.id.lottieFollow).playAnimation()

        // Lottie loads the voice animation's frames from images/voice and its JSON from assets;
        // playback starts on click in onClick.
        findViewById<LottieAnimationView>(R.id.lottie_audio).setImageAssetsFolder("images/voice")
        findViewById<LottieAnimationView>(R.id.lottie_audio).setAnimation("json/home_voicesign_s.json")
    }

    /**
     * Copies one profile response into the views and caches it in mUserInfo. Most optional parts
     * are shown or hidden explicitly. The guardian avatars are only ever made visible.
     */
    private fun setData(userInfo: UserInfoModel) {
        LoadingDialog.getInstance().cancelLoadingDialog()
        mUserInfo = userInfo
        if (userInfo.is_blackDiamond == 1) {
            findViewById<ImageView>(R.id.iv_black_diamond).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_black_diamond).visibility = View.GONE
        }
        // A sex value of "1" gets the boy icon; any other value, including null, gets the girl
        // icon.
        if (TextUtils.equals(mUserInfo!!.sex, "1")) {
            findViewById<ImageView>(R.id.iv_gender).setBackgroundResource(R.drawable.btn_icon_boy_n)
        } else {
            findViewById<ImageView>(R.id.iv_gender).setBackgroundResource(R.drawable.btn_icon_girl_n)
        }
        // room_type 0 means the user is not streaming, so the follow-into-room animation is
        // hidden; any other value shows it.
        if (mUserInfo != null && mUserInfo?.room_type == 0) {   //用户没在开播，没直播间
            findViewById<LottieAnimationView>(R.id.lottieFollow).visibility = View.GONE
        } else {
            findViewById<LottieAnimationView>(R.id.lottieFollow).visibility = View.VISIBLE
        }
        if (userInfo.myconcern) {
            findViewById<ImageView>(R.id.btnFollow).setBackgroundResource(R.drawable.home_follow_d)
        } else {
            findViewById<ImageView>(R.id.btnFollow).setBackgroundResource(R.drawable.home_follow_n)
        }
        // On one's own profile, the follow and chat buttons are hidden. On another user's profile,
        // only the follow button is set visible, and the chat button keeps its layout visibility.
        if (adminUserId == UserInfoManager.getUserIdtoString()) {
            findViewById<ImageView>(R.id.btnFollow).visibility = View.GONE
            findViewById<ImageView>(R.id.btnChat).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.btnFollow).visibility = View.VISIBLE
        }
        // The three guardian slots are filled from rankThreeList in order; for example, a list of
        // two shows slots 1 and 2 and leaves slot 3 as it was in the layout.
        if (userInfo.rankThreeList?.isNotEmpty()!!) {
            findViewById<ImageView>(R.id.ivGuardUser1).visibility = View.VISIBLE
            GlideHelper.loadCircle(findViewById<ImageView>(R.id.ivGuardUser1), userInfo.rankThreeList!![0].avatar)
        }
        if (userInfo.rankThreeList?.size!! > 1) {
            findViewById<ImageView>(R.id.ivGuardUser2).visibility = View.VISIBLE
            GlideHelper.loadCircle(findViewById<ImageView>(R.id.ivGuardUser2), userInfo.rankThreeList!![1].avatar)
        }
        if (userInfo.rankThreeList?.size!! > 2) {
            findViewById<ImageView>(R.id.ivGuardUser3).visibility = View.VISIBLE
            GlideHelper.loadCircle(findViewById<ImageView>(R.id.ivGuardUser3), userInfo.rankThreeList!![2].avatar)
        }
        findViewById<TextView>(R.id.tv_title).text = userInfo.nickname
        GlideHelper.loadCircle(findViewById<ImageView>(R.id.ivUserHead), userInfo.avatar)
        findViewById<TextView>(R.id.tvUserName).text = userInfo.nickname
        findViewById<TextView>(R.id.tvUserID).text = "ID：${userInfo.uid}"
        findViewById<TextView>(R.id.tvSignature).text = userInfo.sign
        findViewById<TextView>(R.id.tvFollowNum).text = userInfo.concern
        findViewById<TextView>(R.id.tvFansNum).text = userInfo.fans
        // The user level is parsed as an integer for the badge background; if level is null, the
        // badge is left unchanged.
        userInfo.level?.toInt()?.let {
            WidgetBgUtils.setBigLevelBg(findViewById<RelativeLayout>(R.id.rlUserLevel), findViewById<TextView>(R.id.tvLevelLogo), it)
        }
        // A null vip_level skips setVipLevel, so the VIP image keeps its layout default instead of
        // the not-activated image.
        mUserInfo?.vip_level?.run {
            setVipLevel(this)
        }
        // The voice signature row is shown only when yy_sign is non-null and non-empty, which is
        // what onClick relies on for cl_audio.
        if (userInfo.yy_sign == null || userInfo.yy_sign!!.isEmpty()) {
            findViewById<ConstraintLayout>(R.id.cl_audio).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_audio).visibility = View.VISIBLE
        }
        // The photo and label sections are hidden when their lists are empty; otherwise their
        // adapters get the whole list at once.
        if (userInfo.getPhoto_list()?.isNotEmpty()!!) {
            findViewById<ConstraintLayout>(R.id.cl_photo).visibility = View.VISIBLE
            photoAdapter.setNewData(userInfo.getPhoto_list())
        } else {
            findViewById<ConstraintLayout>(R.id.cl_photo).visibility = View.GONE
        }
        if (userInfo.getInterest_tag()?.isNotEmpty()!!) {
            findViewById<ConstraintLayout>(R.id.cl_label).visibility = View.VISIBLE
            labelAdapter.setNewData(userInfo.getInterest_tag())
        } else {
            findViewById<ConstraintLayout>(R.id.cl_label).visibility = View.GONE
        }
        // These fields are shown with their labels even when empty, since the string template just
        // inserts whatever the model holds.
        findViewById<TextView>(R.id.tv_height).text = "身高：${userInfo.height}"
        findViewById<TextView>(R.id.tv_weight).text = "体重：${userInfo.weight}"
        findViewById<TextView>(R.id.tv_city).text = "地区：${userInfo.city}"
        findViewById<TextView>(R.id.tv_constellation).text = "星座：${userInfo.constellation}"
        findViewById<TextView>(R.id.tv_occupation).text = "职业：${userInfo.occupation}"

        //魅力等级徽章
        setCharmLevel(userInfo.charm_level)
    }

    /**
     * Shows the charm level as text and picks one of nine badges in steps of ten: 1–10 gives image
     * 1, 35 gives image 4, and 81 up to 1000 gives image 9. Values of 0 or below, or above 1000,
     * fall back to image 1.
     */
    private fun setCharmLevel(charmLevel: String) {

        findViewById<TextView>(R.id.tvCharmLevel).text = charmLevel

        // The level is parsed only after the text is set, so the number shows as it came even
        // though the badge depends on the parsed value.
        var charm = charmLevel.toInt()

        when {
            1 <= charm && 10 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_1)
            }
            11 <= charm && 20 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_2)
            }
            21 <= charm && 30 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_3)
            }
            31 <= charm && 40 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_4)
            }
            41 <= charm && 50 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_5)
            }
            51 <= charm && 60 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_6)
            }
            61 <= charm && 70 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_7)
            }
            71 <= charm && 80 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_8)
            }
            81 <= charm && 1000 >= charm -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_9)
            }
            else -> {
                findViewById<ImageView>(R.id.ivCharmLogo).setImageResource(R.drawable.meili_img_1)
            }
        }
    }

    /**
     * VIP等级
     */
    private fun setVipLevel(vipLevel: String) {
        // Only the exact strings "1" to "5" get a VIP badge; anything else, such as "0" or "6",
        // shows the not-activated image.
        when (vipLevel) {
            "1" -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_1)
            }
            "2" -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_2)
            }
            "3" -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_3)
            }
            "4" -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_4)
            }
            "5" -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_img_big_5)
            }
            else -> {
                findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(R.drawable.vip_nonactivated_img_n)
            }
        }
    }

    private fun addFollow(uid: String) {
        // The signed-in user follows uid; the result comes back through the addFollow observer.
        viewModel.addFollow(UserInfoManager.getUserIdtoString(), uid, "follow", "")
    }

    private fun cancelFollow(uid: String) {
        // The same request shape as addFollow, with the "cancel" action; the result comes back
        // through the cancelFollow observer.
        viewModel.cancelFollow(UserInfoManager.getUserIdtoString(), uid, "cancel", "")
    }


    /**
     * Renders each gift with its circular image, name and an "x"-prefixed count, for example
     * "x12".
     */
    class GiftWallAdapter : BaseQuickAdapter<GiftWallModel, BaseViewHolder>(R.layout.item_user_gift_wall, ArrayList<GiftWallModel>()) {
        override fun convert(helper: BaseViewHolder, item: GiftWallModel) {
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivGiftImg), item.img)
            helper.setText(R.id.tvGiftName, item.grab_name)
            helper.setText(R.id.tvGiftNum, "x" + item.num)

            // The background cycles through four shapes by adapter position; for example, position
            // 5 gives 5 % 4 = 1, the second shape, which in the four-column grid is always the
            // second column.
            if (helper.position % 4 == 0)
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift1_bg)
            else if (helper.position % 4 == 1)
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift2_bg)
            else if (helper.position % 4 == 2)
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift3_bg)
            else if (helper.position % 4 == 3)
                helper.setBackgroundRes(R.id.ivGiftImg, R.drawable.shape_round_wall_gift4_bg)
        }
    }

    /**
     * Each album photo is drawn with rounded corners (radius argument 75). Its clicks go to the
     * item-child listener set in setViewData.
     */
    class PhotoAdapter : BaseQuickAdapter<AlbumModel, BaseViewHolder>(R.layout.item_user_photo, ArrayList<AlbumModel>()) {
        override fun convert(helper: BaseViewHolder, item: AlbumModel) {
            GlideHelper.loadCorner(helper.getView<ImageView>(R.id.iv_photo), item.path, 75)
            // Registering the image as a child click target is what makes the
            // setOnItemChildClickListener in setViewData receive taps.
            helper.addOnClickListener(R.id.iv_photo)
        }
    }

    /**
     * Each interest tag is one text chip; the FlowLayoutManager set in setViewData wraps them onto
     * new lines as they fill the width.
     */
    class LabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_user_label, ArrayList<String>()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tv_label, item)
        }
    }

}
