/*
 * Lists red packets, each row showing a live countdown to its packet's expiry. convert gives each
 * holder one CountDownTimer, replacing any older one, and records it in countDownTimers. When a
 * timer ends, the front item is removed and the list is refreshed. cancelAllTimers stops every
 * recorded timer.
 */
package com.quararen.living.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.im.RedPacketBean
import com.quararen.living.R

class RedPacketListAdapter(redPacketBeans: ArrayList<RedPacketBean>) : BaseQuickAdapter<RedPacketBean, RedPacketListAdapter.CountDownHolder>(R.layout.chatting_item_red_packet_list, redPacketBeans) {

    /**
     * onFinish always removes index 0 of the data list and its own timer from the timer list. It therefore relies on
     * rows expiring in list order.
     */
    class CustomerCountDownTimer(private val adapter: RedPacketListAdapter, millisInFuture: Long, countDownInterval: Long, private val helper: CountDownHolder) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * The text view is looked up once per timer, so the timer writes to whichever row its
         * holder currently shows; convert cancels the old timer before the holder is rebound.
         */
        private val timeView = helper.itemView.findViewById<TextView>(R.id.red_packet_time_tv)

        override fun onFinish() {
            if(adapter.data.isEmpty()){
                return
            }
            adapter.data?.removeAt(0)
            adapter.countDownTimers.remove(this)
            // RecyclerView rejects notify calls while it is computing layout, so in that case the
            // refresh is posted to run afterwards.
            if (adapter.recyclerView.isComputingLayout) {
                // 列表正在布局时延后刷新
                adapter.recyclerView.post{
                    adapter.notifyDataSetChanged()
                }
            } else {
                adapter.notifyDataSetChanged()
            }
        }

        override fun onTick(p0: Long) {
            timeView?.text = "${p0 / 1000}s"
        }
    }

    private val countDownTimers = ArrayList<CountDownTimer>()

    inner class CountDownHolder(view: View) : BaseViewHolder(view) {
        var timer: CountDownTimer? = null
    }

    override fun convert(helper: CountDownHolder, item: RedPacketBean) {
        helper.timer?.let {
            it.cancel()
            countDownTimers.remove(it)
        }
        // expired_at is in seconds; it is scaled to milliseconds and the current time is
        // subtracted, so 30.5 s left first ticks as 30s. With zero or negative time left, the
        // timer finishes at once.
        helper.timer = CustomerCountDownTimer(this, item.expired_at * 1000 - System.currentTimeMillis(), 1000, helper)
        helper.timer?.start()
        countDownTimers.add(helper.timer!!)

    }

    public fun cancelAllTimers() {
        for (timer in countDownTimers) {
            timer?.cancel()
        }
        countDownTimers.clear()
    }
}
