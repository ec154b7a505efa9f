/*
 * Fills rows of the item_gift_detail_send layout from GiftDetailBean.ListBean items, starting from
 * an empty list. The binding matches MineGiftDetailReceviceAdapter field for field: a circular
 * avatar, nickname, prefixed uid, gift name with count, price, and a time value split into two
 * views.
 */
package com.calrovel.live.outroom.mine

import android.annotation.SuppressLint
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.galmeto.base.bean.GiftDetailBean
import com.galmeto.base.utils.GlideHelper

class MineGiftDetailSendAdapter : BaseQuickAdapter<GiftDetailBean.ListBean, BaseViewHolder>(R.layout.item_gift_detail_send, ArrayList()) {


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, comment: GiftDetailBean.ListBean) {
        val imageView1 = helper.getView<ImageView>(R.id.ivHeadImg)

        GlideHelper.loadCircle(imageView1, comment.avatar)

        helper.setText(com.galmeto.R.id.tvNickname, comment.nickname)

        helper.setText(R.id.tvUserID, "ID: ${comment.uid}")
        // Produces grab_name, "*", num and then fixed text. For example, num 2 gives "name*2,价值".
        helper.setText(R.id.tvGiftName, "${comment.grab_name}*${comment.num},价值")
        helper.setText(R.id.tvGiftPrice, comment.price)

        val time = comment.time
        // The view ids stay in the convert method, and the two pieces of the split time are picked
        // out by index. list.get(1) needs a space in time, so a value without one has no second
        // piece.
        var list = time.split(" ")
        helper.setText(R.id.tvMonth, "${list.get(0)}")
        helper.setText(R.id.tvTime, list.get(1))

    }
}
