package com.quararen.guard

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.vmannotation.vm
import com.quararen.base.BaseActivity

/**
 * The whole guard ranking of room ROOM_ID (GuardActivity's "more"): first place on top, each
 * guard's intimacy, and for the room's owner (IS_ROOM_OWNER) how long each guard has left.
 */
@Route(path = "/guard/guardRank")
class GuardRankActivity : BaseActivity() {
    @vm
    lateinit var guardVm: GuardVm

    @JvmField
    @Autowired(name = "ROOM_ID")
    var roomId: String = ""

    @JvmField
    @Autowired(name = "IS_ROOM_OWNER")
    var isRoomOwner: Boolean = false

    private lateinit var rankAdapter: GuardWeekRankAdapter

    override fun getLayoutId() = R.layout.activity_guard_rank

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        rankAdapter = GuardWeekRankAdapter(this, isRoomOwner)
        findViewById<RecyclerView>(R.id.rv_rank).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_rank).adapter = rankAdapter
        guardVm.loadGuardInfo(roomId)
    }

    override fun observeLiveData() {
        guardVm.guardData.observe(this, Observer { rankAdapter.setItems(it.mic_list) })
    }
}
