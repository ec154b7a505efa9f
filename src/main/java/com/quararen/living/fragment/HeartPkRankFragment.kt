/*
 * Shows a heart PK ranking in a recycler fragment, with the top entry in a header view and the
 * remaining entries in the list below it. The fetcher asks RankVm to load the rank for the current
 * room host and rankType, and observeLiveData splits each result between the header and the
 * adapter. rankType comes from the arguments set by newInstance and is read in initViewData before
 * super.initViewData runs.
 */
package com.quararen.living.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.RecyclerFragment
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CommonEmptyView
import com.quararen.living.R
import com.quararen.living.RankVm
import com.quararen.living.callback.RoomDialogManager
import com.quararen.refresh.IEmptyView
import kotlinx.android.synthetic.main.header_heart_rank.view.*

class HeartPkRankFragment: RecyclerFragment<HeartPkRankBean>() {

    var rankType = "1"

    @vm
    lateinit var rankVm: RankVm

    override fun initViewData() {
        arguments?.let{
            // If the arguments or the key are missing, rankType stays "1", which setHead maps to
            // the red first-place background.
            rankType = it.getString("rankType")?:"1"
        }

        super.initViewData()
    }

    override fun observeLiveData() {
        rankVm.rankList.observe(this, object : Observer<List<HeartPkRankBean>>{
            override fun onChanged(t: List<HeartPkRankBean>) {
                // For a result [A, B, C], A fills the header and [B, C] go to setData.
                if (t.isNotEmpty()){
                    setHead(t.first())
                    if (t.size > 1) {
                        getSmartRecycler().setData(t.subList(1, t.size), true, true)
                    }else{
                        // With only one entry, setData is skipped, so the list is cleared and the
                        // refresh is finished here instead.
                        getListAdapter().setNewData(mutableListOf())
                        getSmartRecycler().smartRefreshLayout.finishRefresh()
                    }
                }else{
                    // An empty result passes null to setData and leaves the header as the last
                    // non-empty result set it.
                    getSmartRecycler().setData(null, true, true)
                }
            }

        })


    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    // The page argument is ignored, so every call loads the whole rank for the host uid of the
    // current room session, and that session must exist.
    private val fetcherFuc: (Int) -> Unit = {
        rankVm.loadRank(AudioRoomManager.getRoomSession()!!.hostUid, rankType)
    }

    override fun getFetcher(): (Int) -> Unit {
        return fetcherFuc
    }

    override fun createEmptyView(): IEmptyView? {
        commonEmptyView = CommonEmptyView(context)
        commonEmptyView.setEmptyIcon(R.drawable.voice_empty_state_img_n)
        commonEmptyView.setEmptyTips("暂时没收到礼物哦")
        return commonEmptyView
    }

    // Inflated once, using recyclerView only for layout params and not attaching it; setHead adds
    // it as the header.
    private val headView by lazy {
        LayoutInflater
            .from(context)
            .inflate(
                R.layout.header_heart_rank,
                getSmartRecycler().recyclerView, false
            )

    }

    private fun setHead(bean: HeartPkRankBean) {
        // The header is added only once, and later results just rebind its views.
        if (getListAdapter().headerLayout == null){
            getListAdapter().addHeaderView(headView)
        }
        headView.tvPkFirstNum.setText("${bean.score}心动值")
        headView.tvPkFirstName.setText(bean.nickname)
        headView.viewline1.visibility = View.VISIBLE
        headView.viewline2.visibility = View.VISIBLE

        ImgUtil.loadCircleCropped(requireContext(), bean.head_url, headView.civPkFirstHead, R.drawable.base_avter_placeholder)

        headView.setOnClickListener {
            RoomDialogManager.showUserCardDialog(activity, bean.uid, false, UserCardUploader.USER_CAR_FROM_RANK)
        }
        // Any other rankType value leaves the background image unchanged.
        when(rankType){
            "1" -> headView.ivPkFirstBg.setImageResource(R.drawable.redfirst)
            "2" -> headView.ivPkFirstBg.setImageResource(R.drawable.bluefirst)
            "3" -> headView.ivPkFirstBg.setImageResource(R.drawable.loveinfirst)
        }
    }

    private val adapter by lazy {
        object : BaseQuickAdapter<HeartPkRankBean, BaseViewHolder>(R.layout.item_audience_char_rank) {
            override fun convert(helper: BaseViewHolder, item: HeartPkRankBean?) {
                // layoutPosition counts the header row, so the first list item sits at 1 and shows
                // rank 2, with the header entry as rank 1.
                if (helper.layoutPosition == 0){
                    helper.setVisible(R.id.llUser, false)
                }else{
                    helper.setVisible(R.id.llUser, true)
                    helper.setText(R.id.tvAudienceRankNum, "${helper.layoutPosition+1}")
                    helper.setText(R.id.tvAudienceName, item?.nickname)
                    helper.setText(R.id.tvAudienceTips, "${item?.score}心动值")
                    // head_url must not be null here.
                    ImgUtil.loadCircleCropped(mContext, item?.head_url!!, helper.getView(R.id.civAudienceHead), R.drawable.base_avter_placeholder)
                    helper.addOnClickListener(R.id.civAudienceHead)
                    helper.getView<ConstraintLayout>(R.id.llUser).setOnClickListener {
                        RoomDialogManager.showUserCardDialog(mContext as? FragmentActivity, item!!.uid, false, UserCardUploader.USER_CAR_FROM_RANK)
                    }
                }

            }
        }
    }

    // Returns the same lazily built adapter on every call, which setHead also relies on for its
    // header.
    override fun getListAdapter(): BaseQuickAdapter<HeartPkRankBean, *> {
        return adapter
    }

    // Assigned in createEmptyView.
    lateinit var commonEmptyView : CommonEmptyView

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Stores rankType in the arguments, where initViewData reads it under the same "rankType"
         * key.
         */
        fun newInstance(rankType: String): HeartPkRankFragment {
            val args = Bundle()
            args.putString("rankType", rankType)
            val fragment = HeartPkRankFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
