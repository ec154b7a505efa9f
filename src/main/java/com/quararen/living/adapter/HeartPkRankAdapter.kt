/*
 * Fills each heart-PK ranking row with a 1-based rank set in a bold condensed font loaded from
 * assets, the nickname, the heart score and a circle-cropped avatar that falls back to a
 * placeholder.
 */
package com.quararen.living.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.room.HeartPkRankBean
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R

class HeartPkRankAdapter : BaseQuickAdapter<HeartPkRankBean, BaseViewHolder>(R.layout.item_heart_pk_rank) {

    override fun convert(helper: BaseViewHolder, item: HeartPkRankBean) {
        val typeface = Typeface.createFromAsset(mContext.assets, "fonts/DINCond-Bold.otf")
        helper.getView<TextView>(R.id.tvRanking).typeface = typeface
        // The rank comes from the adapter position, so row 0 shows 1 and row 9 shows 10.
        helper.setText(R.id.tvRanking, "${helper.adapterPosition + 1}")
                .setText(R.id.tvRankName, item.nickname)
                .setText(R.id.tvRankHeartNum, item.score)
        ImgUtil.loadCircleCropped(mContext, item.head_url, helper.getView<CircleImage>(R.id.civHead), R.drawable.base_avter_placeholder)
    }
}
