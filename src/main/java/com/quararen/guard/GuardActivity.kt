/*
 * Shows a room's guard page. Setup injects the routed room id, attaches two RecyclerView adapters
 * and asks GuardVm to load that room's guard data; each GuardBean emitted by guardData is then
 * drawn. Drawing picks between a no-data stub and the rank list, and shows the pay or renew button
 * only when user_info.identity is 0. The pay button opens OpenGuardDialog, and the option picked
 * there is passed to guardVm.openGuard. Each openGuardResult may post a room chat message, then
 * reloads the same room so the page reflects the purchase.
 */
package com.quararen.guard

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.GuardBean
import com.quararen.base.been.OpenGuardBean
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.MsgType
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.ut.TimeUtil
import com.calrovel.live.activity.WebActivity
import com.quararen.base.weigdt.CircleImage
import com.quararen.ut.StatusBarUtil
import kotlin.jvm.JvmField

@Route(path = "/guard/guard")
class GuardActivity : BaseActivity() {
    @vm
    lateinit var guardVm: GuardVm

    /**
     * Filled from the "room_id" route extra by the ARouter inject call; it stays empty if the
     * extra is absent.
     */
    @JvmField
    @Autowired(name = "room_id")
    var roomId: String = ""

    /**
     * Latest loaded data, read by the click handlers; null until guardData first emits.
     */
    private var guardBean: GuardBean? = null

    private var explainAdapter: GuardExplainAdapter? = null

    private var rankAdapter: GuardRankAdapter? = null

    /**
     * Null until the no_data stub is first inflated.
     */
    private var noDataView: View? = null

    override fun getLayoutId() = R.layout.activity_guard

    override fun initViewData() {
        super.initViewData()
        // Must run before loadGuardInfo below, or the load would use the empty default room id.
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarMode(this, true)


        // Three-column grid for the guard explanation items.
        findViewById<RecyclerView>(R.id.rv_explain).layoutManager = GridLayoutManager(this, 3)
        explainAdapter = GuardExplainAdapter(this)
        findViewById<RecyclerView>(R.id.rv_explain).adapter = explainAdapter

        rankAdapter = GuardRankAdapter(this)
        findViewById<RecyclerView>(R.id.rv_rank).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_rank).adapter = rankAdapter
        // Adapters are created first because the observer reaches them through safe calls and
        // would silently skip them while null.
        guardVm.loadGuardInfo(roomId)
        initClickListeners()
    }

    override fun observeLiveData() {
        guardVm.guardData.observe(this, Observer {
            guardBean = it
            if (it.mic_list.isEmpty()) {
                // The stub can only be inflated once; later updates reuse the inflated view.
                if (noDataView == null) {
                    noDataView = findViewById<ViewStub>(R.id.no_data).inflate()
                } else {
                    noDataView?.visibility = View.VISIBLE
                }
            } else {
                noDataView?.visibility = View.GONE
                // The flag uses the same identity == 1 test that is sent as IS_ROOM_OWNER when
                // opening the full rank page.
                rankAdapter?.setItems(it.mic_list, it.user_info.identity == 1)
            }

            ImgUtil.loadCropped(this, it.master_info.face, findViewById<CircleImage>(R.id.iv_face), R.drawable.base_avter_placeholder)

            // The drawable level comes from the user's grade, so the level-list image selects the
            // matching badge.
            findViewById<ImageView>(R.id.iv_level).setImageLevel(it.user_info.grade)

            // Passes the raw guard value plus a flag that is true only when guard equals 1.
            explainAdapter?.setGuardState(it.user_info.guard, it.user_info.guard == 1)

            findViewById<TextView>(R.id.tv_name).text = "${it.master_info.nickname}的守护"

            if (it.user_info.identity == 0) {
                findViewById<TextView>(R.id.tv_pay).visibility = View.VISIBLE
                if (it.user_info.guard == 0) {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                    // Expects category_list to hold at least two entries, with the second an
                    // OpenGuardBean whose price is shown per month.
                    findViewById<TextView>(R.id.tv_pay).text = "加入守护（${(it.category_list[1] as OpenGuardBean).price}钻/月）"
                } else {
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    // An existing guard sees renewal text with the formatted expiry time and a
                    // contribution summary.
                    findViewById<TextView>(R.id.tv_pay).text = "续费（${TimeUtil.formatDate(it.user_info.expire_time)}）"
                    findViewById<TextView>(R.id.tv_content).text = "最近7天，我贡献了${it.user_info.intimacy}亲密度，获得勋章"
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pay).visibility = View.GONE
            }
        })

        guardVm.openGuardResult.observe(this, Observer {
            // A first-time guard is announced in the room chat before the page reloads.
            if (guardBean?.user_info?.guard == 0) {
                val userInfo = UserInfo()
                userInfo.uid = UserInfoManager.uid.toInt()
                AudioRoomManager.roomSession?.let { session ->
                    ImSender.sendGroupMessage(AudioRoomManager.roomSession?.imGroupId!!, MsgUtils.buildMessage(MsgType.SPECIAL_MSG, session.roomId!!, "守护了主播，Ta将获得守护的专属勋章和礼物", (session as ChatRoomInfo).ownInfo, userInfo), null)
                }
            }
            // Reloads whatever the result value is, and this refreshes guardBean for later clicks.
            guardVm.loadGuardInfo(roomId)
        })
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tv_more).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clicks before the first load do nothing.
                val bean = guardBean ?: return
                ARouter.getInstance().build("/guard/guardRank").withString("ROOM_ID", roomId).withBoolean("IS_ROOM_OWNER", bean.user_info.identity == 1).navigation()
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_check_rule).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The rules page URL is built on the environment's configured base address.
                WebActivity.start(this@GuardActivity, "${EnvironmentConfig.getInstance().urlConfig.new_main}/html/anchor/guard", "守护规则")
            }
        })

        findViewById<TextView>(R.id.tv_pay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = OpenGuardDialog(this@GuardActivity)
                dialog.setOnOpenGuardListener(object : OpenGuardDialog.OnOpenGuardListener {
                    // The selected option id is passed to the VM as a string together with this
                    // room's id.
                    override fun onOpenGuard(gridId: Int) {
                        guardVm.openGuard(roomId, gridId.toString())
                    }
                })
                // The dialog receives the same category list used for the price text; it is null
                // if no data has loaded yet.
                dialog.setData(guardBean?.category_list)
                dialog.show()
            }
        })
    }
}
