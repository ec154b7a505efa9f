/*
 * Binds PlayAble items into video pages that share one player. Each bound item feeds its
 * SmallVideoCtroller and gets a gesture detector whose single tap toggles that player and whose
 * double tap goes to doubleClickCall. getItemCount reports data.size while more pages may still
 * load, or Int.MAX_VALUE otherwise; loadMoreEnd and setNewData switch between the two.
 */
package com.galmeto.base.videolsit

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.player.video.LifecycleVideoView
import com.calrovel.live.R
import com.calrovel.live.outroom.tab.dynamic.videolsit.SmallVideoCtroller
import com.galmeto.base.bean.PlayAble

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) :
    VerticalAdapter<T>(R.layout.item_album_video) {


    /**
     * Cleared by loadMoreEnd and set again by setNewData.
     */
    private var nextLoad = true
    var isNeedNotMaxItem = false
    /**
     * With isNeedNotMaxItem set the real size is used. Otherwise, for example, 10 items with
     * load-more enabled and not yet ended report 10; after loadMoreEnd, or with load-more
     * disabled, the count is Int.MAX_VALUE.
     */
    override fun getItemCount(): Int {
        if (isNeedNotMaxItem) {
            return data.size
        }
        return if (nextLoad && isLoadMoreEnable) {
            data.size
        } else Int.MAX_VALUE
    }

    override fun loadMoreEnd(gone: Boolean) {
        nextLoad = false
        super.loadMoreEnd(gone)
    }

    /**
     * Each new holder gets the subclass's cover view, when non-null, added to its flCoverContent,
     * and that container is shown.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        val coverView = getCoverLayout(parent)
        coverView?.let {
            viewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).addView(it)
            viewHolder.itemView.findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
        }
        return viewHolder
    }

    open fun getCoverLayout(parent: ViewGroup?): View? {
        return null
    }
    override fun setNewData(data: MutableList<T>?) {
        super.setNewData(data)
        nextLoad = true
    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // indexOf finds the first equal item and is used here only for logging.
        val index = data.indexOf(item)
        Log.d("SmallVideoCtroller","position"+index)
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).convet(item)
        val simpleOnGestureListener = GestureDetector(mContext, MyOnGestureListener(helper,item))
        // Returning true consumes every touch on the item, so taps are handled only through the
        // gesture detector.
        helper.itemView.setOnTouchListener { _, event ->
            simpleOnGestureListener.onTouchEvent(event)
            true
        }
    }

    open fun doubleClickCall(helper: BaseViewHolder, item: T): Boolean {
        return false
    }

    inner class MyOnGestureListener (val helper: BaseViewHolder,val item: T) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            // The double tap counts as handled only when the subclass hook returns true; the
            // default returns false.
            if (doubleClickCall(helper,item)){
                return true
            }
            return false
        }
        /**
         * Pauses if playing; otherwise calls resume() only when isPaused() is true. A tap is always consumed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause()
            }else if (videoPlayer.isPaused()){
                videoPlayer.resume()
            }
            return true
        }
    }


}
