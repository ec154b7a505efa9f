/*
 * Shows one user's profile header above a paged list of the accounts that user follows or that
 * follow them, and lets the viewer follow, unfollow, open a listed user or enter that user's live
 * room. FollowAndFansActivity sends every request through FollowAndFansViewModel and reacts only
 * in the LiveData observers, so the header, the list, the paging state and the follow icon change
 * when responses arrive, not when the requests are made. Paging state is shared by the refresh and
 * load-more listeners, the tab clicks and the list observers: selectType picks which list to
 * request, and ONREFRESH carries the next page number that the server returns. The header views
 * must be bound by initView before setViewData runs, because setViewData styles the tabs and
 * starts the first requests.
 */
package com.calrovel.live.outroom.follow

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.activity.FragmentTransparentActivtiy
import com.calrovel.live.activity.follow.FollowAndFansAdapter
import com.calrovel.live.application.App
import com.calrovel.live.funaction.HttpFunction
import com.galmeto.base.bean.CpncernModel
import com.galmeto.base.bean.ImgWatchWrap
import com.calrovel.live.room.ViewerLiveActivity
import com.calrovel.live.utils.Gilde.GlideHelper
import com.calrovel.live.utils.MyOnPageChangeListener
import com.calrovel.live.utils.SearchUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.BaseActivity
import com.calrovel.live.outroom.dynamic.PhotoListActivity
import com.galmeto.base.bean.NewEnterModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.live.LiveModel
import com.galmeto.base.bean.user.UserInfoModel
import com.galmeto.base.dialog.CommDialog
import com.galmeto.base.dialog.DeblockingFragmentDialog
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.viewmodel.FollowAndFansViewModel
import com.galmeto.base.widget.LoadingDialog
import com.galmeto.base.widget.RankLevelView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the click listener for the header controls, the row click listener and the follow-button
 * listener for the list adapter, so every user action comes back into this class.
 */
@NBSInstrumented
class FollowAndFansActivity : BaseActivity<FollowAndFansViewModel>(), View.OnClickListener,
    BaseQuickAdapter.OnItemClickListener, MyOnPageChangeListener.onPageChangeListener,
    FollowAndFansAdapter.FollowListener {
    /**
     * Page number for the next list request, starting at 1. The list observers overwrite it with
     * the server's npi value, and the load-more listener treats -1 as "no further pages".
     */
    private var ONREFRESH: Int = 1
    private var mDatas: ArrayList<CpncernModel>? = null
    /**
     * Either "follow" or "fans"; refresh and load-more read it to choose which list request to
     * send.
     */
    private var selectType = "follow"
    private lateinit var tvAnchorLive: SimpleWebpView
    private lateinit var tvEmptyText: TextView
    private lateinit var tab1: TextView
    private lateinit var tab2: TextView
    private lateinit var tabImage1: ImageView
    private lateinit var tabImage2: ImageView
    private var mypageChanger: MyOnPageChangeListener? = null
    private lateinit var adapter: FollowAndFansAdapter
    private lateinit var headImg: ImageView
    private lateinit var btnBack: ImageView
    private lateinit var imageLevel: RankLevelView
    private lateinit var six: ImageView
    private lateinit var Rank: RelativeLayout
    private lateinit var nickname: TextView
    private lateinit var userId: TextView
    private lateinit var rank_head_1: ImageView
    private lateinit var rank_head_2: ImageView
    private lateinit var rank_head_3: ImageView
    private lateinit var linearLayout2: RelativeLayout
    /**
     * Blocks a second enter-room request while one is pending. goToLiveRoom sets it, and the
     * enterModel observer clears it when any response arrives.
     */
    private var isOnEntenRoom = false
    private lateinit var ivTreasureLogo: RankLevelView
    private lateinit var ivBeautyNum: ImageView
    private lateinit var ivHeaderBg: ImageView
    private lateinit var ivVipLevel: ImageView
    /**
     * Set by setData from the profile response. The follow button and the avatar viewer read it,
     * so tapping them before that response arrives would throw.
     */
    private lateinit var mUserInfo: UserInfoModel
    /**
     * Assigned only when the profile says the user is live. The live icon that leads to
     * goToLiveRoom is shown only in that same branch, so it is set before the icon can be tapped.
     */
    private lateinit var liveModel: LiveModel
    private lateinit var tvFollowNum: TextView
    private lateinit var tvFansNum: TextView
    private lateinit var llEmptyView: LinearLayout
    private lateinit var ivEmptyIcon: ImageView
    /**
     * True when the follow change came from the header button and false when it came from a list
     * row. The follow observers update the header icon and mUserInfo only when it is true.
     */
    var isClickMySelf: Boolean = false
    internal var userName: String? = ""//用户姓名
    internal var headUrl: String? = ""//头像
    private lateinit var AdminUserId: String//关注关注页面传过来的UerId

    private var fromLiveRoom = 0 //从直播间跳转过来的标记

    private var isRefresh = false//下拉刷新
    private var isLoadMore = false//上滑刷新

    /**
     * 添加关注
     */
    private fun addFollow(uid: String) {
        // Sends the signed-in user's id as the follower and uid as the target. The result comes
        // back through the addFollow observer.
        viewModel.addFollow(UserInfoManager.getUserIdtoString(), uid, "follow", "")
    }

    /**
     * 取消关注
     */
    private fun cancelFollow(uid: String) {
        // Mirrors addFollow with the "cancel" action. The result arrives through the cancelFollow
        // observer.
        viewModel.cancelFollow(UserInfoManager.getUserIdtoString(), uid, "cancel", "")
    }

    /**
     * 清除选中数据
     */
    private fun clearSelected() {
        // Resets both tabs to the unhighlighted look. Callers then highlight the tab they chose,
        // so it must run before that styling or it would undo it.
        adapter.notifyDataSetChanged()
        tab1.isSelected = true
        tab2.isSelected = false
        tabImage1.setBackgroundResource(R.color.transparent)
        tabImage2.setBackgroundResource(R.color.transparent)
        tab1.setTextColor(ContextCompat.getColor(this, R.color.font_grey))
        tab2.setTextColor(ContextCompat.getColor(this, R.color.font_grey))
    }

    /**
     * 请求进入房间
     */
    private fun enterRoom(ruid: String, pwd: String = "") {
        // The response arrives through enterModelLiveData, whose observer decides whether the room
        // is opened. An empty pwd is sent for rooms without a password.
        viewModel.enterroom(ruid, pwd)
    }
    /**
     * 进入直播间
     */
    private fun goToLiveRoom() {
        // Rooms with room_password "1" first ask for a password in DeblockingFragmentDialog. Other
        // rooms are entered straight away, and isOnEntenRoom stops repeated taps from sending more
        // requests.
        if (liveModel != null) {
            //先确定是否有密码
            if (liveModel.room_password == "1") {//有密码
                val dialogFragment = DeblockingFragmentDialog()
                // The dialog is given the room id here and passes it back in setCheckoutPass,
                // where it is compared with liveModel.avRoomId.
                dialogFragment.setPosition(0, liveModel.avRoomId)
                dialogFragment.setDeblockingListener(object : DeblockingFragmentDialog.DeblockingDialogListener {
                    override fun cancelDialog() {
                        // Closing the dialog also dismisses any loading dialog still showing.
                        LoadingDialog.getInstance().cancelLoadingDialog()
                    }

                    override fun setCheckoutPass(position: Int, roomId: String, pwd: String) {
                        // A matching room id sends the password with the enter request. A
                        // different id shows a toast asking the user to enter the password again.
                        if (roomId == liveModel.avRoomId) {
                            if (!isOnEntenRoom) {
                                isOnEntenRoom = true
                                enterRoom(liveModel.avRoomId, pwd)
                            }
                        } else {
                            ToastUtils.showToast(this@FollowAndFansActivity, "密码错误，请重新输入")
                        }
                    }
                })
                // The dialog is shown with the tag "dialog" on this activity's support fragment
                // manager.
                dialogFragment.show(getSupportFragmentManager(), "dialog")
            } else {
                if (!isOnEntenRoom) {
                    isOnEntenRoom = true
                    enterRoom(liveModel.avRoomId)
                }
            }
        }
    }

    /**
     * 初始化头布局
     * @param header
     */
    private fun initHeaderView(header: View) {
        // Binds the views of the header that the adapter shows above the list. Every lateinit view
        // field except the adapter is assigned here, so nothing may touch them before initViews
        // runs.
        llEmptyView = header.findViewById(R.id.llEmptyView)
        ivEmptyIcon = header.findViewById(R.id.ivEmptyIcon)
        tvEmptyText = header.findViewById(R.id.tvEmptyText)
        ivHeaderBg = header.findViewById(R.id.ivHeaderBg)
        ivEmptyIcon.setImageResource(R.drawable.default_icon_live_none)
        tab1 = header.findViewById(R.id.tab_1)
        tab2 = header.findViewById(R.id.tab_2)
        tabImage1 = header.findViewById(R.id.tab_img_1)
        tabImage2 = header.findViewById(R.id.tab_img_2)
        // The follow tab starts selected to match the first list that setViewData requests.
        tab1.isSelected = true
        tab1.text = "关注"
        tab2.text = "粉丝"
        headImg = header.findViewById(R.id.headImg)
        nickname = header.findViewById(R.id.nickname)
        rank_head_1 = header.findViewById(R.id.rank_head_1)
        rank_head_2 = header.findViewById(R.id.rank_head_2)
        rank_head_3 = header.findViewById(R.id.rank_head_3)
        userId = header.findViewById(R.id.userId)
        btnBack = header.findViewById(R.id.btnBack)
        imageLevel = header.findViewById(R.id.imageLevel)
        six = header.findViewById(R.id.six)
        Rank = header.findViewById(R.id.Rank)
        linearLayout2 = header.findViewById(R.id.linearLayout2)
        // Bound to the same view id as imageLevel, so setData's level calls on either field act on
        // one view.
        ivTreasureLogo = header.findViewById(R.id.imageLevel)
        ivBeautyNum = header.findViewById(R.id.iv_beauty_number)
        ivVipLevel = header.findViewById(R.id.ivVipLevel)
        tvFollowNum = header.findViewById(R.id.tv_follow_num)
        tvFansNum = header.findViewById(R.id.tv_fans_num)
        tvAnchorLive = header.findViewById(R.id.iv_anchor_live)

        // On API 21 and above the header row is pushed down by App.statusBarHeight, with a 15 left
        // margin, so it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val header1: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            header1.setMargins(15, App.statusBarHeight, 0, 0)
            linearLayout2.layoutParams = header1
        }
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // The follow button belongs to the activity layout rather than the inflated header, so it
        // is looked up on the activity.
        findViewById<ImageView>(R.id.mFollowImg).setOnClickListener(this);
        Rank.setOnClickListener(this);
        headImg.setOnClickListener(this);
        tvAnchorLive.setOnClickListener(this);
    }

    /**
     * Sets up a vertical list whose first row is the profile header, then wires pull-to-refresh
     * and load-more to the request for the current tab.
     */
    private fun initViews() {
        var rv: RecyclerView = findViewById(R.id.recyclerview)
        val mLayoutManager = LinearLayoutManager(this);
        mLayoutManager.orientation = RecyclerView.VERTICAL;
        adapter = FollowAndFansAdapter(this);
        var inflater = LayoutInflater.from(this)
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup
        // Inflated with the content view as parent only to get layout params, and not attached,
        // because the adapter adds it as a header view.
        var topView = inflater.inflate(R.layout.top_headview_follew_or_fans, rootView, false)
        initHeaderView(topView)
        adapter.addHeaderView(topView)
        rv.layoutManager = mLayoutManager;
        rv.adapter = adapter
        var smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.srFollowFans)
        // A refresh always asks for page 1 of the current tab. It re-enables load-more in case the
        // end of the list had disabled it. The spinner is stopped at once rather than when the
        // response arrives.
        smartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (selectType == "follow") {
                    viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), 1)
                } else {
                    viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), 1)
                }
                isLoadMore = false
                isRefresh = true
                val smartRefreshLayout =
                    findViewById<SmartRefreshLayout>(R.id.srFollowFans)
                smartRefreshLayout.setEnableLoadMore(true);
                refreshLayout.finishRefresh();

            }
        });
        smartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // -1 is stored when the last response had no next page. The listener then shows a
                // "no more" toast, resets the page to 1 for the next tab or refresh, and turns
                // load-more off until a refresh or tab click enables it again.
                if (ONREFRESH == -1) {
                    ONREFRESH = 1
                    isLoadMore = false
                    ToastUtils.showToast(this@FollowAndFansActivity, "沒有更多了")
                    val smartRefreshLayout =
                        findViewById<SmartRefreshLayout>(R.id.srFollowFans)
                    smartRefreshLayout.setEnableLoadMore(false);
                    refreshLayout.finishLoadMore()
                    return
                }
                isLoadMore = true
                if (selectType == "follow") {
                    // Requests the page stored by the last response. For example, if page 1
                    // returned npi 2, this asks for page 2.
                    viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
                } else {
                    viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
                }
                val smartRefreshLayout =
                    findViewById<SmartRefreshLayout>(R.id.srFollowFans)
                smartRefreshLayout.setEnableLoadMore(true);
                isRefresh = false
                // Stops the load-more animation after a delay of 2000 ms instead of waiting for
                // the response.
                refreshLayout.finishLoadMore(2000);

            }
        });
        adapter.setOnItemClickListener(this);
        findViewById<ImageView>(R.id.mFollowImg).setOnClickListener(this);
    }


    /**
     * Fills the header from a profile response and keeps it in mUserInfo for the follow button and
     * the avatar viewer. It ends by closing the loading dialog that setViewData opened.
     */
    private fun setData(userInfo: UserInfoModel) {
        mUserInfo = userInfo
        userName = userInfo.nickname
        headUrl = userInfo.avatar
        var vip_level = userInfo.vip_level


        // Levels "1" to "5" each get their own badge. For example, "3" shows vip_img_small_3,
        // while "7", null or an empty value hides the badge.
        if (!(TextUtils.isEmpty(vip_level))) {
            when (vip_level) {
                "1" -> {
                    ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_1)
                }
                "2" -> {
                    ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_2)
                }
                "3" -> {
                    ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_3)

                }
                "4" -> {
                    ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_4)

                }
                "5" -> {
                    ivVipLevel.setBackgroundResource(R.drawable.vip_img_small_5)

                }
                else -> {
                    ivVipLevel.visibility = View.GONE
                }
            }
        } else {
            ivVipLevel.visibility = View.GONE
        }
        // The live icon is shown only when the user has a live room with a room id, and that room
        // is kept for goToLiveRoom.
        if (userInfo.onLiving != null && userInfo.onLiving!!.avRoomId != null) {
            liveModel = userInfo.onLiving!!;
            tvAnchorLive.visibility = View.VISIBLE;//显示直播图标
            tvAnchorLive.loadRes(R.drawable.living)
            tvAnchorLive.setAutoPlay(true)
        } else {
            tvAnchorLive.visibility = View.GONE;
        }
        // Level "0" hides the level badge. A null level leaves its visibility unchanged.
        if (userInfo.level != null) {
            if (userInfo.level == "0") {
                ivTreasureLogo.visibility = View.GONE;
            } else {
                ivTreasureLogo.visibility = View.VISIBLE;
                ivTreasureLogo.setLevel(userInfo.level)
            }
        }
        // The follow button is hidden when the viewer is looking at their own profile.
        if (userInfo.uid == UserInfoManager.getUserId()) {
            findViewById<ImageView>(R.id.mFollowImg).visibility = View.GONE;
        } else {
            findViewById<ImageView>(R.id.mFollowImg).visibility = View.VISIBLE;
        }
        // The button image reflects whether the viewer already follows this user, and the follow
        // observers switch it later.
        if (userInfo.myconcern) {
            findViewById<ImageView>(R.id.mFollowImg)
                .setBackgroundResource(R.drawable.selector_info_followed);
        } else {
            findViewById<ImageView>(R.id.mFollowImg)
                .setBackgroundResource(R.drawable.selector_info_attention);
        }
        GlideHelper.loadCircleHead(headImg, userInfo.avatar)
        GlideHelper.loadImage(ivHeaderBg, userInfo.avatar)
        // goodnum_type 1 to 4 picks grade_img_top1 to grade_img_top4, and any other value hides
        // the badge.
        if (userInfo.goodnum_type == 1) {
            ivBeautyNum.visibility = View.VISIBLE;
            ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top1)
        } else if (userInfo.goodnum_type == 2) {
            ivBeautyNum.visibility = View.VISIBLE;
            ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top2)
        } else if (userInfo.goodnum_type == 3) {
            ivBeautyNum.visibility = View.VISIBLE;
            ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top3)
        } else if (userInfo.goodnum_type == 4) {
            ivBeautyNum.visibility = View.VISIBLE;
            ivBeautyNum.setBackgroundResource(R.drawable.grade_img_top4)
        } else {
            ivBeautyNum.visibility = View.GONE;
        }
        userId.text = String.format("ID %s", userInfo.uid.toString())
        tvFollowNum.text = userInfo.concern;
        tvFansNum.text = userInfo.fans;
        nickname.text = userName
        imageLevel.setLevel(userInfo.level)
        // Sex "1" or "男" shows the male icon, and anything else shows the female icon.
        if (userInfo.sex == "1" || userInfo.sex == "男") {
            six.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.male))
        } else {
            six.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.female))
        }

        // Shows up to the first three investors whose avatars are not empty. For example, a list
        // of two shows rank_head_1 and rank_head_2 and leaves the third head as it was.
        val list = userInfo.getInvester()!!
        if (list.size >= 1 && list[0].avatar!!.isNotEmpty()) {
            GlideHelper.loadCircleHead(rank_head_1, list[0].avatar)
            rank_head_1.visibility = View.VISIBLE
        }
        if (list.size >= 2 && list[1].avatar!!.isNotEmpty()) {
            GlideHelper.loadCircleHead(rank_head_2, list[1].avatar)
            rank_head_2.visibility = View.VISIBLE
        }
        if (list.size >= 3 && list[2].avatar!!.isNotEmpty()) {
            GlideHelper.loadCircleHead(rank_head_3, list[2].avatar)
            rank_head_3.visibility = View.VISIBLE
        }
        LoadingDialog.getInstance().cancelLoadingDialog()
    }

    override fun initView(contentView: View?) {
        super.initView(contentView)
        initViews()
    }

    /**
     * Each request result is handled only in these observers, registered against this activity's
     * lifecycle.
     */
    override fun observeLiveData() {
        viewModel.getHomePageInfo.observe(this, object : Observer<CommonParseModel<UserInfoModel>> {
            override fun onChanged(data: CommonParseModel<UserInfoModel>?) {
                if (data != null) {
                    setData(data.data)
                }
            }

        })
        viewModel.getFollowList.observe(
            this, object : Observer<CommonListResult<com.galmeto.base.bean.CpncernModel>> {
                override fun onChanged(data: CommonListResult<com.galmeto.base.bean.CpncernModel>?) {
                    if (data != null) {
                        // When total equals "1" the list is replaced; otherwise the rows are
                        // appended to the current list. npi then becomes the next page number, or
                        // -1 when there are no more pages.
                        if (data.total.equals("1")) {
                            adapter.setNewData(data.data);
                        } else {
                            adapter.addData(data.data);
                        }
                        adapter.notifyDataSetChanged();
                        ONREFRESH = data.npi;
                        // The empty-state text follows whichever tab is selected, and the empty
                        // view shows only when this response held no rows.
                        if (tab1.isSelected) tvEmptyText.setText("您目前还未关注别人哦") else tvEmptyText.setText("您目前还没粉丝哦")
                        if (data.data.isEmpty()) llEmptyView.visibility = View.VISIBLE else llEmptyView.visibility = View.GONE
                    }
                }
            }
        )
        viewModel.getFansList.observe(
            this, object : Observer<CommonListResult<com.galmeto.base.bean.CpncernModel>> {
                override fun onChanged(data: CommonListResult<com.galmeto.base.bean.CpncernModel>?) {
                    if (data != null) {
                        // Uses the same replace-or-append and paging rule as the follow list. The
                        // empty text is set by the tab click instead of here.
                        if (data.total.equals("1")) {
                            adapter.setNewData(data.data);
                        } else {
                            adapter.addData(data.data);
                        }
                        adapter.notifyDataSetChanged();
                        ONREFRESH = data.npi;
                        if (data.data.isEmpty()) llEmptyView.visibility = View.VISIBLE else llEmptyView.visibility = View.GONE
                    }
                }

            })
        viewModel.addFollow.observe(this, object : Observer<CommonParseModel<Any>> {
            override fun onChanged(data: CommonParseModel<Any>?) {
                if (data != null) {
                    ToastUtils.showToast(applicationContext, "关注成功!");
                    // Only a header-button follow updates mUserInfo and the header icon. A row
                    // follow has already changed its row in setFollow.
                    if (isClickMySelf) {
                        mUserInfo.myconcern = true;
                        findViewById<ImageView>(R.id.mFollowImg)
                            .setBackgroundResource(R.drawable.selector_info_followed);
                    }
                }
            }
        })
        viewModel.cancelFollow.observe(this, object : Observer<CommonParseModel<Any>> {
            override fun onChanged(data: CommonParseModel<Any>?) {
                if (data != null) {
                    ToastUtils.showToast(applicationContext, "已取消关注!");
                    if (isClickMySelf) {
                        mUserInfo.myconcern = false;
                        findViewById<ImageView>(R.id.mFollowImg)
                            .setBackgroundResource(R.drawable.selector_info_attention);
                    }
                }
            }
        })
        viewModel.enterModelLiveData
            .observe(this, object : Observer<CommonParseModel<NewEnterModel>> {
                override fun onChanged(data: CommonParseModel<NewEnterModel>?) {
                    if (data != null) {
                        // Any response ends the pending request and closes the loading dialog
                        // before the result code is checked. The host is recorded through
                        // SearchUtils.setBrowse even if entry fails.
                        isOnEntenRoom = false
                        LoadingDialog.getInstance().cancelLoadingDialog()
                        SearchUtils.setBrowse(this@FollowAndFansActivity, liveModel.host.uid)
                        if (HttpFunction.isSuc(data.code.toString())) {
                            if (!data.data.isBlacklist) {
                                // A non-zero fromLiveRoom means the screen was opened from a live
                                // room, so a successful entry does not start ViewerLiveActivity.
                                if (fromLiveRoom == 0) {
                                    ViewerLiveActivity.startToViewerLive(
                                        this@FollowAndFansActivity,
                                        liveModel,
                                        data.data,
                                        null
                                    )
                                }
                            } else {
                                // A blacklisted viewer gets a dialog instead of the room.
                                CommDialog().CommDialog(
                                    this@FollowAndFansActivity,
                                    "禁止进入",
                                    "您已经被该房间列入黑名单了!",
                                    true,
                                    R.color.main_red,
                                    "确认",
                                    "", null
                                )
                            }
                        } else {
                            // A failed result code shows the server's message.
                            ToastUtil.show(this@FollowAndFansActivity, data.message)
                        }
                    }
                }
            })
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tab_1 -> {
                // Switching tabs resets paging to page 1, turns load-more back on and requests the
                // first page before restyling the tabs.
                selectType = "follow";
                ONREFRESH = 1;
                val smartRefreshLayout =
                    findViewById<SmartRefreshLayout>(R.id.srFollowFans)
                smartRefreshLayout.setEnableLoadMore(true);
                viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
                clearSelected();
                tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
                tab1.setTextColor(ContextCompat.getColor(this, R.color.font_b))
                tab1.isSelected = true
                tvEmptyText.setText("您目前还未关注别人哦")
            }
            R.id.tab_2 -> {
                selectType = "fans";
                ONREFRESH = 1;
                val smartRefreshLayout =
                    findViewById<SmartRefreshLayout>(R.id.srFollowFans)
                smartRefreshLayout.setEnableLoadMore(true);
                viewModel.getgetFansList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH);
                clearSelected();
                tabImage2.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
                tab2.setTextColor(ContextCompat.getColor(this, R.color.font_b))
                tab2.isSelected = true
                tvEmptyText.setText("您目前还没粉丝哦")

            }
            R.id.btnBack -> {
                finish()
            }
            R.id.mFollowImg -> {
                // Marks the change as coming from the header, so the observers update
                // mUserInfo.myconcern and the button image.
                isClickMySelf = true;
                if (mUserInfo.myconcern) {
                    cancelFollow(mUserInfo.uid.toString());
                } else {
                    addFollow(mUserInfo.uid.toString());
                }
            }
            R.id.headImg -> {
                // The avatar is wrapped as a one-image list because PhotoListActivity reads a
                // parcelable list under "img_lists".
                var wrap: ImgWatchWrap = ImgWatchWrap()
                wrap.thumbnail = mUserInfo.avatar;
                var listWarp = arrayListOf<ImgWatchWrap>();
                listWarp.add(wrap)
                val photoIntent = Intent(this, PhotoListActivity::class.java)
                val bundl = Bundle();
                bundl.putParcelableArrayList("img_lists", listWarp);
                photoIntent.putExtras(bundl);
                startActivity(photoIntent)
            }

            R.id.iv_anchor_live -> {
                goToLiveRoom()
            }
            // Opens a ranking fragment inside FragmentTransparentActivtiy, with the profile's user
            // id as its data.
            R.id.Rank -> {
                var intent_FollowOrFans =
                    Intent(this, FragmentTransparentActivtiy::class.java)
                intent_FollowOrFans.putExtra("FRAGMENTNAME", "GuardianRankingFragment")
                intent_FollowOrFans.putExtra(
                    "fragmentData",
                    AdminUserId
                );//填充当前的uid
                startActivity(intent_FollowOrFans)
            }
        }
    }

    /**
     * Opens another instance of this screen for the tapped row's user and passes fromLiveRoom on,
     * so entering a room from there is suppressed in the same way.
     */
    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent_FollerOrFans =
            Intent(this, FollowAndFansActivity::class.java)
        val bundle = Bundle();
        bundle.putString("userinfo", (adapter.data[position] as com.galmeto.base.bean.CpncernModel).uid);
        bundle.putInt("intentData",fromLiveRoom)
        intent_FollerOrFans.putExtras(bundle);
        startActivity(intent_FollerOrFans);
    }


    /**
     * Page index 0 selects the follow tab and 1 selects the fans tab. Any other index leaves both
     * tabs unchanged.
     */
    override fun onPageScrolled(index: Int) {
        if (index == 0) {
            tab1.isSelected = true
            tab2.isSelected = false
            tab1.setTextColor(Color.TRANSPARENT)
            tab2.setTextColor(-0x6b6b6c)
        } else if (index == 1) {
            tab1.isSelected = false
            tab2.isSelected = true
            tab1.setTextColor(-0x6b6b6c)
            tab2.setTextColor(Color.TRANSPARENT)
        }
    }

    /**
     * Turns off the base toolbar, since the header has its own back button.
     */
    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Called by the adapter when a row's follow button is tapped. The row's follow flag is changed
     * and redrawn before the server responds.
     */
    override fun setFollow(uid: String?, type: String, pos: Int) {
        if (uid != null) {
            isClickMySelf = false;
            if (type.equals("follow")) {
                (adapter.data[pos - 1] as com.galmeto.base.bean.CpncernModel).follow = true;
                addFollow(uid);
            } else {
                cancelFollow(uid);
                (adapter.data[pos - 1] as com.galmeto.base.bean.CpncernModel).follow = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the profile's user id and the live-room marker from the intent, then starts the
     * profile request and page 1 of the follow list. The loading dialog opened here is closed by
     * setData when the profile arrives.
     */
    override fun setViewData(savedInstanceState: Bundle?) {
        if (intent.extras != null) {
            // AdminUserId is only assigned when extras exist, and the requests below read it, so
            // the intent must carry "userinfo".
            AdminUserId = intent.getStringExtra("userinfo")
            fromLiveRoom = intent.getIntExtra("intentData",0)
        }
        // Registration must be paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        LoadingDialog.getInstance().showLoadingDialog(this)
        ONREFRESH = 1
        isLoadMore = false
        viewModel.getHomePageInfo(AdminUserId, UserInfoManager.getUserIdtoString(), "1")
        selectType = "follow";
        ONREFRESH = 1;
        viewModel.getFollowList(AdminUserId, UserInfoManager.getUserIdtoString(), ONREFRESH)
        clearSelected();
        tabImage1.setBackgroundResource(R.drawable.shape_9c32ff_5a79ff)
        tab1.setTextColor(ContextCompat.getColor(this, R.color.font_b))
        tab1.isSelected = true
    }


    override fun requestLayoutId(): Int {
        return R.layout.fragment_follow_or_fans
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, matching the registration in setViewData.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Filled by the EventBus subscriber below.
     */
    val parcelableArrayList = ArrayList<LiveModel>()

    //订阅直播列表事件
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun refershLiveList(liveModels: ArrayList<LiveModel>) {
        if (parcelableArrayList != null) {
            parcelableArrayList.clear()
            parcelableArrayList.addAll(liveModels)
        }
    }


}
