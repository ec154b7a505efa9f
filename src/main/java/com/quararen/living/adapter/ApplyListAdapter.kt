/*
 * Binds each UserInfo to a chatting_item_apply row, showing avatar, "ID:" plus uid, and nickname,
 * and exposes the deny and agree buttons as child click targets.
 */
package com.quararen.living.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R

import java.util.ArrayList

class ApplyListAdapter(data: ArrayList<UserInfo>) :
        BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.chatting_item_apply, data) {
    override fun convert(helper: BaseViewHolder, bean: UserInfo) {
        ImgUtil.loadImage(
            helper.itemView.context, bean.avatar,
            helper.itemView.findViewById<CircleImage>(R.id.user_icon)
        )
        helper.itemView.findViewById<TextView>(R.id.user_age).setText("ID:" + bean.uid)
        helper.itemView.findViewById<TextView>(R.id.user_nick).setText(bean.nickname)
        // Registering both buttons sends their taps to the adapter's item-child click listener,
        // where the host tells deny from agree by view id.
        helper.addOnClickListener(R.id.deny_btn)
        helper.addOnClickListener(R.id.agree_btn)
    }
}
