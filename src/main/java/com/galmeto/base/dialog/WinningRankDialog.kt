/*
 * A bottom sheet that shows model.rank in one RecyclerView through an anonymous BaseQuickAdapter.
 * init reads the model given to the constructor, and a null model or null rank gives an empty
 * list. Each row's place comes from its adapter position, so the list order is the ranking.
 */
package com.galmeto.base.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.bean.BeeRankModel
import com.galmeto.base.bean.SportWinningModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.utils.GlideHelper

/**
 * The winners of a sport-game round, best first: the top three with a medal, the others with
 * their place, each with the wins in a row.
 */
class WinningRankDialog(private val model: SportWinningModel? = null) : BaseDialogFragment() {

    override fun getViewLayoutId(): Int = R.layout.dialog_winning_rank

    override fun onStart() {
        super.onStart()
        applyGravityStyle(GravityEnum.Bottom)
    }

    override fun init() {
        val list = requireView().findViewById<RecyclerView>(R.id.winningRecycler)
        list.layoutManager = LinearLayoutManager(context)
        // toMutableList gives the adapter its own copy of the rank list, and a missing list falls
        // back to an empty one.
        list.adapter = object : BaseQuickAdapter<BeeRankModel.RankBean, BaseViewHolder>(
            R.layout.item_dialog_winning_rank, model?.rank?.toMutableList() ?: arrayListOf()
        ) {
            override fun convert(helper: BaseViewHolder, item: BeeRankModel.RankBean) {
                val place = helper.adapterPosition
                // Places 0 to 2 get the three grade drawables; any other place gives 0, which
                // means no medal.
                val medal = when (place) {
                    0 -> R.drawable.sport_grade1_img_n
                    1 -> R.drawable.sport_grade2_img_n
                    2 -> R.drawable.sport_grade3_img_n
                    else -> 0
                }
                // Rows are recycled, so both views' visibility is set on every bind. For example,
                // place 4 hides the medal image and shows the text 5.
                if (medal != 0) helper.setBackgroundRes(R.id.ivRankNum, medal)
                helper.setGone(R.id.ivRankNum, medal != 0)
                helper.setGone(R.id.tvRankNum, medal == 0)
                helper.setText(R.id.tvRankNum, (place + 1).toString())
                GlideHelper.loadCircle(helper.getView(R.id.ivRankAvatar), item.avatar)
                helper.setText(R.id.tvRankName, item.nickname)
                helper.setText(R.id.tvRankID, "ID:${item.uid}")
                // The shared row layout's score column is hidden, and tvRankTime shows win_num
                // instead.
                helper.setGone(R.id.tvRankScore, false)
                helper.setText(R.id.tvRankTime, item.win_num.toString())
            }
        }
        requireView().findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
    }
}
