/*
 * Binds each DynamicBean to an item_dynamic row: avatar, nickname, like count, like icon, and a
 * cover whose source depends on the post type. A tap on either the like icon or the count toggles
 * the like state on the spot. It updates the bean, the count text and the icon together, then
 * reports the change through the LikeClick listener the host registers. The bean is changed in
 * place, so rebinding the same row shows the toggled state.
 */
package com.calrovel.live.outroom.tab.dynamic

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.DynamicBean

class DynamicAdapter: BaseQuickAdapter<DynamicBean, BaseViewHolder>(R.layout.item_dynamic) {
    override fun convert(helper: BaseViewHolder, item: DynamicBean) {
        GlideHelper.loadCircleHead(helper.getView(R.id.iv_dynamic_head),item.avatar)
        helper.setText(R.id.iv_dynamic_name,item.nickname)
             .setText(R.id.tv_dynamic_point,item.point)
        // is_point 1 means liked. Any other value, including the 2 written after an unlike, shows
        // the unliked face and clears isSelected, which the click handlers read as the current
        // state.
        if(item.is_point  == 1){
            helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face2)
            helper.getView<View>(R.id.tv_dynamic_like).isSelected = true
        }else{
            helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face)
            helper.getView<View>(R.id.tv_dynamic_like).isSelected = false
        }
        // The toggle follows isSelected. For a liked row with point "5", a tap reports type 2,
        // shows "4" and sets is_point to 2; a second tap reports type 1 and restores "5" with
        // is_point 1. point must hold an integer string, or toInt throws NumberFormatException.
        // While no listener is set, the row still changes but nobody is told.
        helper.getView<View>(R.id.tv_dynamic_like).setOnClickListener {
            if(helper.getView<View>(R.id.tv_dynamic_like).isSelected){
                helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face)
                likeClick?.onClickLike(item.id,2)
                helper.getView<View>(R.id.tv_dynamic_like).isSelected = false
                item.point = (item.point.toInt()-1).toString()
                helper.getView<TextView>(R.id.tv_dynamic_point).text = item.point
                item.is_point = 2
            }else{
                likeClick?.onClickLike(item.id,1)
                helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face2)
                helper.getView<View>(R.id.tv_dynamic_like).isSelected = true
                item.is_point = 1
                item.point = (item.point.toInt()+1).toString()
                helper.getView<TextView>(R.id.tv_dynamic_point).text = item.point
            }
        }
        // The count text runs the same toggle as the icon, so both stay in step through the shared
        // isSelected flag.
        helper.getView<View>(R.id.tv_dynamic_point).setOnClickListener {
            if(helper.getView<View>(R.id.tv_dynamic_like).isSelected){
                helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face)
                likeClick?.onClickLike(item.id,2)
                helper.getView<View>(R.id.tv_dynamic_like).isSelected = false
                item.point = (item.point.toInt()-1).toString()
                helper.getView<TextView>(R.id.tv_dynamic_point).text = item.point
                item.is_point = 2
            }else{
                likeClick?.onClickLike(item.id,1)
                helper.setBackgroundRes(R.id.tv_dynamic_like, R.drawable.dynamic_icon_face2)
                helper.getView<View>(R.id.tv_dynamic_like).isSelected = true
                item.is_point = 1
                item.point = (item.point.toInt()+1).toString()
                helper.getView<TextView>(R.id.tv_dynamic_point).text = item.point
            }
        }
        // Type "1" rows show the text in iv_dynamic_content2 and load the cover from img. All
        // other types show the video icon, use iv_dynamic_content and load the cover from content.
        // Each branch hides the other text view, because recycled holders keep the previous row's
        // visibility.
        if(item.type == "1"){
            helper.setVisible(R.id.iv_video_icon,false)
                .setText(R.id.iv_dynamic_content2,item.sign)
                .setVisible(R.id.iv_dynamic_content2,true)
            helper.getView<View>(R.id.iv_dynamic_content).visibility = View.GONE
            GlideHelper.loadCorner(helper.getView(R.id.iv_dynamic_cover),item.img,6)
        }else{
            helper.setVisible(R.id.iv_video_icon,true)
                .setText(R.id.iv_dynamic_content,item.sign)
                .setVisible(R.id.iv_dynamic_content,true)
            helper.getView<View>(R.id.iv_dynamic_content2).visibility = View.GONE
            GlideHelper.loadCorner(helper.getView(R.id.iv_dynamic_cover),item.content,6)
        }

    }


    interface LikeClick {
        fun onClickLike(id:String,type:Int)
    }

    /**
     * Stays null until setLikeClick is called.
     */
    private var likeClick: LikeClick? = null

    fun setLikeClick(likeClick: LikeClick) {
        this.likeClick = likeClick
    }

}
