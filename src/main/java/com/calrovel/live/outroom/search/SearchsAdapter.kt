/*
 * Binds search results to a quick-adapter row layout that shows nickname, rounded avatar, a single
 * action button and a private-room badge, and reports taps through a SearchListenr. The button's
 * background and label come from each SearchModel's is_yy flag, avroom host and isFollow flag. A
 * follow tap only asks the listener to change the follow state. The listener is expected to call
 * setFollowState afterwards so the flag flips and the rows redraw.
 */
package com.calrovel.live.outroom.search

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.SearchModel
import com.galmeto.base.bean.live.LiveModel

class SearchsAdapter(callBack: SearchListenr) : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search,
    ArrayList()) {

    /**
     * Assigned once from the constructor argument, yet every click path still null-checks it
     * before calling.
     */
    private var mCallBack: SearchListenr? = null
    private var helper: BaseViewHolder? = null
    private var mComment: SearchModel? = null

    init {
        mCallBack=callBack
    }
    /**
     * Any type other than "cancel" marks the model followed, so "follow" gives isFollow = true.
     * notifyDataSetChanged then rebinds every row, not just the changed one.
     */
    fun setFollowState(searchModel: SearchModel,type:String){
        searchModel?.let {
            searchModel.isFollow=type!="cancel"
        }

        notifyDataSetChanged()
    }
    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        this.helper=helper
        mComment=item
        helper.setText(com.galmeto.R.id.nickname, item?.nickname)
        var headImg=item.avatar

        val tvFollow = helper.itemView.findViewById<TextView>(R.id.btnFollow)
        GlideHelper.loadCorner(helper.getView<ImageView>(com.galmeto.R.id.headImg)!!,headImg,8)
        // Rows with is_yy == 1 always show the enter-room label; other rows show the follow or
        // followed label first.
        if(item.is_yy==1){
            helper.setBackgroundRes(com.galmeto.R.id.btnFollow,R.drawable.search_btn_attention_n)
            helper.setText(com.galmeto.R.id.btnFollow,"进入直播间")
        }else{
            if(!item.isFollow){
                helper.setBackgroundRes(com.galmeto.R.id.btnFollow,R.drawable.search_btn_attention_n)
                helper.setText(com.galmeto.R.id.btnFollow,"关注")
            }else{

                helper.setBackgroundRes(com.galmeto.R.id.btnFollow,R.drawable.search_btn_attention_s)
                helper.setText(com.galmeto.R.id.btnFollow,"已关注")
            }
            // A live room with a host overrides the follow label set above, so such rows always
            // read as enter-room.
            item.avroom?.let {
                if (it.host != null) {
                    helper.setBackgroundRes(com.galmeto.R.id.btnFollow,R.drawable.search_btn_attention_n)
                    helper.setText(com.galmeto.R.id.btnFollow,"进入直播间")
                }
            }
        }
        // The badge shows only when room_password is exactly "1"; null or any other value hides
        // it.
        if (item.avroom?.room_password != null && item.avroom?.room_password == "1"){
            helper.itemView.findViewById<RelativeLayout>(R.id.iv_private_room).visibility = View.VISIBLE
        }else{
            helper.itemView.findViewById<RelativeLayout>(R.id.iv_private_room).visibility = View.GONE
        }
        helper?.setOnClickListener(com.galmeto.R.id.btnFollow, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                //voice
                if(item.is_yy==1){
                    if(mCallBack!=null){
                        mCallBack!!.goVoiceRoom(item.uid.toString())
                    }
                }else{
                    item?.let {
                        if(it.avroom!=null&&it.avroom.host!=null){
                            if(mCallBack!=null){
                                mCallBack!!.goLivingRoom(it.avroom)
                            }
                        }else{
                            // The follow action is chosen from the button's current text, so this
                            // literal must match the followed label set during binding.
                            if(tvFollow.text.toString()=="已关注"){
                                if(mCallBack!=null){
                                    mCallBack!!.setFollow(item,"cancel")
                                }
                            }else{
                                if(mCallBack!=null){
                                    mCallBack!!.setFollow(item,"follow")
                                }
                            }
                        }

                    }
                }


            }
        })
        helper?.setOnClickListener(com.galmeto.R.id.headImg, object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Avatar taps are ignored for is_yy == 1 rows.
                if(mCallBack!=null&&item.is_yy!=1){
                    mCallBack!!.onClickImage(item.uid)
                }

            }
        })
    }

    /**
     * Implemented by the screen hosting the list; the adapter passes uid strings or the row's
     * LiveModel to it.
     */
    interface SearchListenr {
        fun onClickImage(uid:String)
        fun setFollow(searchModel: SearchModel,type:String)
        fun goLivingRoom(model:LiveModel)
        fun goVoiceRoom(uid:String)
    }
}
