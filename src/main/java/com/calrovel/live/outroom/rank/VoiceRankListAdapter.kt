/*
 * Binds ranking entries into rows of the item_rank_details_voice layout, numbering them from 4
 * upward. On each bind, convert splits on the type given at construction. Type 0 shows diff_numval
 * with the tips view and highlights the first entry. Other types show the amount and the caption
 * from setScoreStr. Each branch sets the visibility of both content and content2, so a recycled
 * row shows exactly one of them. Shared code then resets level, nickname, avatar size and rank
 * text.
 */
package com.calrovel.live.outroom.rank

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.RankingListModel
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.RankLevelView

import java.util.ArrayList

class VoiceRankListAdapter(private val type: Int,private val typeface: Typeface) :
            BaseQuickAdapter<RankingListModel, BaseViewHolder>(R.layout.item_rank_details_voice, ArrayList()) {

    /**
     * This caption has no value until setScoreStr is called. Binding a non-zero type row before
     * that throws on access.
     */
    private lateinit var scoreStr: String

    public fun setScoreStr(score:String){
        this.scoreStr=score
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: RankingListModel) {
        if (type == 0) {
            helper.itemView.findViewById<TextView>(R.id.content).typeface = typeface
            helper.itemView.findViewById<TextView>(R.id.content).text = comment.diff_numval
            helper.setVisible(R.id.tvTips, true)
            // Both text views are set explicitly here and in the other branch, so the result does
            // not depend on what the row showed before.
            helper.setVisible(com.galmeto.R.id.content, true)
            helper.setVisible(com.galmeto.R.id.content2, false)
            if (data.size > 0) {
                // With three entries, only the row equal to data[0] gets the drawable. The other
                // two, and any row bound while the list is empty, get white.
                if (data[0] == comment) {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundResource(R.drawable.btn_rank_list_bg)
                } else {
                    helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
                }
            } else {
                helper.itemView.findViewById<RelativeLayout>(R.id.rlRankItem).setBackgroundColor(Color.WHITE)
            }
        } else {
            helper.itemView.findViewById<TextView>(R.id.content2).typeface = typeface
            // The amount and caption are joined by a newline, so amount 50 with caption S shows 50
            // above S.
            helper.itemView.findViewById<TextView>(R.id.content2).text = comment.amount.toString() + "\n" + scoreStr
            helper.setVisible(R.id.tvTips, false)
            helper.setVisible(com.galmeto.R.id.content, false)
            helper.setVisible(com.galmeto.R.id.content2, true)
            helper.setBackgroundColor(jalvario.shipin.app.R.id.rlRankItem,mContext.resources.getColor(R.color.transparent))
        }
        helper.itemView.findViewById<RankLevelView>(R.id.icon_lv).setLevel(comment.level.toString())
        helper.itemView.findViewById<TextView>(R.id.nickname).text = comment.nickname
        // When the avatar is empty, the head image is cleared rather than left as loaded for an
        // earlier entry.
        if (comment.avatar.isNotEmpty()) {
            GlideHelper.loadCircleHead(helper.itemView.findViewById<ImageView>(R.id.headImg), comment.avatar)
        } else {
            helper.itemView.findViewById<ImageView>(R.id.headImg).setImageDrawable(null)
        }
        var headWidth: ViewGroup.LayoutParams = helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams
        helper.itemView.findViewById<LinearLayout>(R.id.splash).visibility=View.VISIBLE
        // The dp value is converted to pixels for this screen. The head is then held square at
        // 40dp, overriding the layout's size.
        headWidth.width = ScreenUtils.dip2px(mContext, 40f)
        headWidth.height = headWidth.width
        helper.itemView.findViewById<ImageView>(R.id.headImg).layoutParams=headWidth
        // indexOf looks the entry up by equality, so the first item reads 4, the second 5, and an
        // equal duplicate repeats the first match's number.
        helper.itemView.findViewById<TextView>(R.id.strRankTop).text = "${(data.indexOf(comment) + 4).toString()}"
    }
}
