/*
 * Binds each AssistantItemBean into a list row, putting its title in tvTitle and choosing how
 * contentNum is shown in tvContent by matching the exact title text.
 */
package com.calrovel.live.room.adapter

import android.content.Context

import com.galmeto.R
import com.galmeto.base.bean.AssistantItemBean
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.numberFormat
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

class LivingAssistantAdapter(context: Context, layoutId: Int, datas: List<AssistantItemBean>) : CommonAdapter<AssistantItemBean>(context, layoutId, datas) {
    override fun convert(holder: ViewHolder, comment: AssistantItemBean, position: Int) {
        holder.setText(R.id.tvTitle, comment.title)
        // The match is exact string equality, so any other title, including a reworded one, falls
        // through to the plain toString branch.
        when {
            comment.title == "今日直播预收入" -> holder.setText(R.id.tvContent, numberFormat(comment.contentNum))
            comment.title == "今日直播时长" -> holder.setText(R.id.tvContent, Utility.secToTime(comment.contentNum))
            else -> holder.setText(R.id.tvContent, comment.contentNum.toString())
        }
    }

}
