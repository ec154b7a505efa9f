/*
 * Binds each GiftDetailBean.ListBean to one row of item_gift_detail_recivice, on a
 * BaseQuickAdapter that starts with an empty ArrayList. Each row gets a circular avatar through
 * GlideHelper, the nickname, the uid after "ID: ", the gift name and count, the price, and the
 * time split into two text views.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.utils.GlideHelper

class MineGiftDetailReceviceAdapter : BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>(R.layout.item_gift_detail_recivice, ArrayList()) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: GiftDetailBean.ListBean) {
        val imageView1 = helper.getView<ImageView>(R.id.ivHeadImg)

        GlideHelper.loadCircle(imageView1, comment.avatar)

        helper.setText(com.galmeto.R.id.tvNickname, comment.nickname)

        helper.setText(R.id.tvUserID, "ID: ${comment.uid}")
        // Joins grab_name, an asterisk, num and fixed text. For example, grab_name Rose and num 3
        // give "Rose*3,价值", and the price goes into its own view.
        helper.setText(R.id.tvGiftName, "${comment.grab_name}*${comment.num},价值")
        helper.setText(R.id.tvGiftPrice, comment.price)

        val time = comment.time
        // time is split on spaces. The first piece fills tvMonth and the second fills tvTime, so
        // time must hold at least one space. For example, "A B" gives "A" and "B".
        var list = time.split(" ")
        helper.setText(R.id.tvMonth, "${list.get(0)}")
        helper.setText(R.id.tvTime, list.get(1))

    }
}
