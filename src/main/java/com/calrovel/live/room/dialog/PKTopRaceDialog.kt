/*
 * Shows a bottom-anchored ranking dialog: a PKRoomViewModel scoped to this dialog requests the
 * match list, and its LiveData delivers a CommonListResult of PKRaceModel entries. The observer
 * splits each result. The first three entries fill a fixed header through setTopThreeData, and the
 * remainder go to PKTopRaceAdapter, which labels its rows by rank starting at four. init attaches
 * the header to the adapter and sends the request, so the ViewModel must already exist from
 * createViewModelAndObserveLiveData when init runs.
 */
package com.calrovel.live.room.dialog

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.frame.mvvm.ViewModelFactory
import com.calrovel.live.R
import com.calrovel.live.application.App
import com.calrovel.live.room.viewmodel.PKRoomViewModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.Utility
import com.galmeto.base.bean.PKRaceModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class PKTopRaceDialog : BaseDialogFragment() {
    /**
     * Set in createViewModelAndObserveLiveData; init reads it with ?., so if it is still null
     * there, the list request is silently skipped.
     */
    var viewModel: PKRoomViewModel? = null
    /**
     * Created in init; the observer reaches it with ?., so a result delivered before init runs is
     * never shown in the list.
     */
    var pKTopRaceAdapter: PKTopRaceAdapter? = null

    override fun getViewLayoutId(): Int = R.layout.dialog_fragment_pk_top_race

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()

        // The provider is keyed to this dialog, and the factory receives the application instance
        // and this fragment's arguments, so the ViewModel lives with the dialog rather than with
        // the hosting activity.
        viewModel = ViewModelProviders.of(this, ViewModelFactory(App.getInstance(), arguments)).get(PKRoomViewModel::class.java)
        viewModel!!.pkMatchListLiveData.observe(this, object : Observer<CommonListResult<PKRaceModel>> {
            override fun onChanged(t: CommonListResult<PKRaceModel>) {
                // The header is filled only when there are at least three entries; each viewer
                // slot is filled only when its list holds that position.
                val rest = ArrayList(t.data)
                // With fewer than three entries nothing is removed: two entries both land in the
                // list, labelled 04 and 05, and the header keeps whatever it showed before.
                if (rest.size >= 3) {
                    setTopThreeData(t.data[0], t.data[1], t.data[2])
                    // the first three are shown in the header, the rest go into the list
                    for (i in 0..2) {
                        // Removes the head element three times, so the list shifts each pass and
                        // ranks 1–3 go. It edits a copy, so the LiveData's own list stays whole.
                        rest.remove(rest[0])
                    }
                }
                // setNewData replaces the adapter's whole list, so the rows reflect only the
                // latest result and never accumulate across deliveries.
                pKTopRaceAdapter?.setNewData(rest)
            }

        })
    }

    override fun init() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.pkTopRecycler).setLayoutManager(layoutManager)
        pKTopRaceAdapter = PKTopRaceAdapter()

        // Inflated with no parent; the adapter then shows this view ahead of every rank row, and
        // it is added before the adapter is attached to the RecyclerView.
        val topHeader = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_pk_top_race_header, null, false)
        pKTopRaceAdapter!!.addHeaderView(topHeader)
        requireView().findViewById<RecyclerView>(R.id.pkTopRecycler).setAdapter(pKTopRaceAdapter)

        // Triggers the fetch whose result reaches the observer registered in
        // createViewModelAndObserveLiveData.
        viewModel?.pkMatchList()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, when the dialog window exists, and again on each restart, pinning
        // the dialog to the bottom of the screen.
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills the header's three fixed slots in rank order. Every requireView() call throws
     * IllegalStateException if the fragment has no view, so this may only run while the dialog's
     * view exists. The background drawable for each slot depends on whether that anchor's avatar
     * is empty, while the anchor avatar itself is passed to GlideHelper even when empty.
     */
    fun setTopThreeData(pkTop1Model: PKRaceModel, pkTop2Model: PKRaceModel, pkTop3Model: PKRaceModel) {
        if (pkTop1Model.avatar.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop1Bg).setImageResource(R.drawable.studio_img_pk_top1_n)
        } else {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop1Bg).setImageResource(R.drawable.studio_img_pk_top1_s)
        }
        if (pkTop2Model.avatar.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop2Bg).setImageResource(R.drawable.studio_img_pk_top2_n)
        } else {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop2Bg).setImageResource(R.drawable.studio_img_pk_top2_s)
        }
        if (pkTop3Model.avatar.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop3Bg).setImageResource(R.drawable.studio_img_pk_top3_n)
        } else {
            requireView().findViewById<ImageView>(R.id.ivAnchorTop3Bg).setImageResource(R.drawable.studio_img_pk_top3_s)
        }
        // 第一名数据赋值
        GlideHelper.loadCircle(requireView().findViewById(R.id.ivAnchorTop1), pkTop1Model.avatar)
        requireView().findViewById<TextView>(R.id.tvAnchorTop1Name).setText(pkTop1Model.nickname)
        requireView().findViewById<TextView>(R.id.tvAnchorTop1Id).setText("ID: " + pkTop1Model.uid)
        requireView().findViewById<TextView>(R.id.tvAnchorTop1Score).setText("巅峰积分: " + pkTop1Model.score)
        // Up to three viewers per anchor are shown, each by index. A missing index leaves that
        // slot's views untouched, and a viewer with an empty avatar keeps whatever image the slot
        // already had.
        if (pkTop1Model.list.size > 0) {
            if (pkTop1Model.list[0].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop1Viewer1), pkTop1Model.list[0].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop1Viewer1Name).setText(pkTop1Model.list[0].nickname)
            requireView().findViewById<TextView>(R.id.tvTop1Viewer1Shell).setText(pkTop1Model.list[0].shell)
        }
        if (pkTop1Model.list.size > 1) {
            if (pkTop1Model.list[1].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop1Viewer2), pkTop1Model.list[1].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop1Viewer2Name).setText(pkTop1Model.list[1].nickname)
            requireView().findViewById<TextView>(R.id.tvTop1Viewer2Shell).setText(pkTop1Model.list[1].shell)
        }
        if (pkTop1Model.list.size > 2) {
            if (pkTop1Model.list[2].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop1Viewer3), pkTop1Model.list[2].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop1Viewer3Name).setText(pkTop1Model.list[2].nickname)
            requireView().findViewById<TextView>(R.id.tvTop1Viewer3Shell).setText(pkTop1Model.list[2].shell)
        }

        // 第二名数据赋值
        GlideHelper.loadCircle(requireView().findViewById(R.id.ivAnchorTop2), pkTop2Model.avatar)
        requireView().findViewById<TextView>(R.id.tvAnchorTop2Name).setText(pkTop2Model.nickname)
        requireView().findViewById<TextView>(R.id.tvAnchorTop2Id).setText("ID: " + pkTop2Model.uid)
        requireView().findViewById<TextView>(R.id.tvAnchorTop2Score).setText("巅峰积分: " + pkTop2Model.score)
        if (pkTop2Model.list.size > 0) {
            if (pkTop2Model.list[0].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop2Viewer1), pkTop2Model.list[0].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop2Viewer1Name).setText(pkTop2Model.list[0].nickname)
            requireView().findViewById<TextView>(R.id.tvTop2Viewer1Shell).setText(pkTop2Model.list[0].shell)
        }
        if (pkTop2Model.list.size > 1) {
            if (pkTop2Model.list[1].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop2Viewer2), pkTop2Model.list[1].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop2Viewer2Name).setText(pkTop2Model.list[1].nickname)
            requireView().findViewById<TextView>(R.id.tvTop2Viewer2Shell).setText(pkTop2Model.list[1].shell)
        }
        if (pkTop2Model.list.size > 2) {
            if (pkTop2Model.list[2].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop2Viewer3), pkTop2Model.list[2].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop2Viewer3Name).setText(pkTop2Model.list[2].nickname)
            requireView().findViewById<TextView>(R.id.tvTop2Viewer3Shell).setText(pkTop2Model.list[2].shell)
        }

        // 第三名数据赋值
        GlideHelper.loadCircle(requireView().findViewById(R.id.ivAnchorTop3), pkTop3Model.avatar)
        requireView().findViewById<TextView>(R.id.tvAnchorTop3Name).setText(pkTop3Model.nickname)
        requireView().findViewById<TextView>(R.id.tvAnchorTop3Id).setText("ID: " + pkTop3Model.uid)
        requireView().findViewById<TextView>(R.id.tvAnchorTop3Score).setText("巅峰积分: " + pkTop3Model.score)
        if (pkTop3Model.list.size > 0) {
            if (pkTop3Model.list[0].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop3Viewer1), pkTop3Model.list[0].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop3Viewer1Name).setText(pkTop3Model.list[0].nickname)
            requireView().findViewById<TextView>(R.id.tvTop3Viewer1Shell).setText(pkTop3Model.list[0].shell)
        }
        if (pkTop3Model.list.size > 1) {
            if (pkTop3Model.list[1].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop3Viewer2), pkTop3Model.list[1].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop3Viewer2Name).setText(pkTop3Model.list[1].nickname)
            requireView().findViewById<TextView>(R.id.tvTop3Viewer2Shell).setText(pkTop3Model.list[1].shell)
        }
        // Viewers beyond the third in any anchor's list are not displayed.
        if (pkTop3Model.list.size > 2) {
            if (pkTop3Model.list[2].avatar.isNotEmpty()) {
                GlideHelper.loadCircle(requireView().findViewById(R.id.ivTop3Viewer3), pkTop3Model.list[2].avatar)
            }
            requireView().findViewById<TextView>(R.id.tvTop3Viewer3Name).setText(pkTop3Model.list[2].nickname)
            requireView().findViewById<TextView>(R.id.tvTop3Viewer3Shell).setText(pkTop3Model.list[2].shell)
        }
    }

    /**
     * Renders ranks four and below. It starts with an empty list and receives entries only through
     * setNewData from the observer.
     */
    class PKTopRaceAdapter : BaseQuickAdapter<PKRaceModel, BaseViewHolder>(R.layout.dialog_fragment_pk_top_race_item, ArrayList<PKRaceModel>()) {
        override fun convert(helper: BaseViewHolder, item: PKRaceModel) {
            GlideHelper.loadCircle(helper.getView<ImageView>(R.id.ivHeadImg), item.avatar)
            // list entries start at rank 4; ranks below 10 get a leading zero
            if (data.indexOf(item) < 6) {
                helper.setText(R.id.tvTopNum, "0" + (data.indexOf(item) + 4))
            } else {
                helper.setText(R.id.tvTopNum, (data.indexOf(item) + 4).toString())
            }
            // The nickname and user id ids come from the com.galmeto R class, while the other ids
            // in this row come from this app's R.
            helper.setText(com.galmeto.R.id.tvNickname, item.nickname)
            helper.setText(com.galmeto.R.id.tvUserId, "ID: " + item.uid)
            helper.setText(R.id.tvTopGrade, Utility.numformat1(item.score))
        }
    }
}
