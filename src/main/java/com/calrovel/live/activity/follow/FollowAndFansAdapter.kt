/*
 * Binds rows of a follow or fans list: nickname, circular avatar, sign text, and a follow button
 * whose look depends on the item's nullable isFollow. Clicking the button reports the uid, an
 * action string and the row position to the FollowListener given at construction. The adapter
 * never changes the item itself, so a row changes state only when it is bound again with new data.
 */
package com.calrovel.live.activity.follow

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.CpncernModel

class FollowAndFansAdapter constructor(callBack: FollowListener) :
    BaseQuickAdapter<CpncernModel, BaseViewHolder>(R.layout.item_follew_or_fans,ArrayList()) {




    /**
     *  View 中控件的监听回调
     */
    private var mCallBack: FollowListener = callBack



    override fun convert(helper: BaseViewHolder, item: CpncernModel?) {

        helper.itemView.findViewById<TextView>(R.id.nickname).text = item?.nickname

        GlideHelper.loadCircleHead(helper.itemView.findViewById<ImageView>(R.id.headImg),item?.avatar)

        helper.itemView.findViewById<TextView>(R.id.content).text = item?.sign

        // The button is hidden first because row views are reused; without this, a row whose
        // isFollow is null would keep the button from an earlier item.
        helper.setVisible(com.galmeto.R.id.btnFollow, false)
        item?.apply {
            //为true 代表已关注 false 未关注 null 代表非关注列表 不显示按钮
            this.isFollow?.apply {
                helper.setVisible(com.galmeto.R.id.btnFollow, true)
                // When true, the button gets the followed style with grey text and the label
                // "已关注"; when false, it gets the follow style with white text and the label "关注".
                if (this) {
                    helper.setBackgroundRes(com.galmeto.R.id.btnFollow, R.drawable.selector_home_followed)
                    helper.setTextColor(com.galmeto.R.id.btnFollow, Color.parseColor("#8A8A8A"))
                    helper.setText(com.galmeto.R.id.btnFollow,"已关注")
                } else {
                    helper.setBackgroundRes(com.galmeto.R.id.btnFollow, R.drawable.selector_home_attention)
                    helper.setTextColor(com.galmeto.R.id.btnFollow, Color.parseColor("#FFFFFF"))
                    helper.setText(com.galmeto.R.id.btnFollow,"关注")
                }
            }
        }


        val tvFollow: TextView = helper.itemView.findViewById(R.id.btnFollow)
        helper.setOnClickListener(com.galmeto.R.id.btnFollow,object :View.OnClickListener{
            override fun onClick(v: View?) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // The action comes from the button's current label, not from item.isFollow: the
                // label "已关注" sends "cancel", and any other label sends "follow".
                val isFollowed = tvFollow.text.toString() == "已关注"


                if (isFollowed){
                    // helper.position is the holder's position at click time, which the listener
                    // uses to find the row.
                    mCallBack.setFollow(item?.uid,"cancel",helper.position)
                }else{
                    mCallBack.setFollow(item?.uid,"follow",helper.position)
                }
                NBSActionInstrumentation.onClickEventExit()
            }

        })

    }


    /**
     * Callback for the follow button; type is either "cancel" or "follow", and uid is null when
     * the item is null.
     */
    interface FollowListener{
        fun setFollow(uid:String?,type:String,pos:Int)
    }








}
