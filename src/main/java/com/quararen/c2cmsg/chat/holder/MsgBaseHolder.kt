/*
 * Holders are reused, so bind sets visibility, text and click handlers on every call instead of
 * assuming a fresh row. Of the image and text views, only the one that is shown gets the
 * long-press handler, which hands the view and message to OnItemOprateListener.
 */
package com.quararen.c2cmsg.chat.holder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chatroom.voice.PlayEngine
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A private-chat row: the user's own messages on the right with a read label, the peer's on the
 * left; a time label when more than 180 s passed since the previous message. Text and gifts show
 * as text, images and emojis as pictures, voices as their length and play on tap. A long press
 * goes to the listener.
 */
open class MsgBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    interface OnItemOprateListener {
        fun onItemOprate(view: View, bean: C2CMsgBean)
    }

    private val timeView: TextView = itemView.findViewById(R.id.tv_msg_time)
    private val peerHead: ImageView = itemView.findViewById(R.id.iv_peer_head)
    private val selfHead: ImageView = itemView.findViewById(R.id.iv_self_head)
    private val content: LinearLayout = itemView.findViewById(R.id.ll_msg_content)
    private val textView: TextView = itemView.findViewById(R.id.tv_msg_text)
    private val imageView: ImageView = itemView.findViewById(R.id.iv_msg_image)
    private val readView: TextView = itemView.findViewById(R.id.tv_msg_read)

    fun bind(bean: C2CMsgBean, previous: C2CMsgBean?, listener: OnItemOprateListener?) {
        // time is in seconds. With times 100 and 281 the gap is 181, which is over 180, so the
        // label shows. With 100 and 280 the gap is exactly 180 and the label hides.
        timeView.visibility = if (previous == null || bean.time - previous.time > 180) View.VISIBLE else View.GONE
        // The text is set even when the label is hidden.
        timeView.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(bean.time * 1000))
        content.gravity = if (bean.isSelf) Gravity.END else Gravity.START
        val head = if (bean.isSelf) selfHead else peerHead
        // A peer message keeps the self head's space (INVISIBLE), while a self message drops the
        // peer head entirely (GONE).
        selfHead.visibility = if (bean.isSelf) View.VISIBLE else View.INVISIBLE
        peerHead.visibility = if (bean.isSelf) View.GONE else View.VISIBLE
        Glide.with(head).load(bean.face).apply(RequestOptions().circleCrop()).into(head)
        readView.visibility = if (bean.isSelf) View.VISIBLE else View.GONE
        readView.text = if (bean.isRead) "已读" else "未读"
        readView.setTextColor(Color.parseColor(if (bean.isRead) "#FF999999" else "#FFA64AFF"))

        // Types 2 and 4 load txtContent as an image; all other types show text.
        val picture = bean.msgType == 2 || bean.msgType == 4
        imageView.visibility = if (picture) View.VISIBLE else View.GONE
        textView.visibility = if (picture) View.GONE else View.VISIBLE
        // Cleared because only type 3 sets a click, and a reused holder would otherwise replay an
        // old voice.
        textView.setOnClickListener(null)
        when (bean.msgType) {
            2, 4 -> Glide.with(imageView).load(bean.txtContent).into(imageView)
            3 -> {
                textView.text = "${bean.duration}''"
                // Playing through PlayEngine stops any voice already playing, and no animation is
                // passed.
                textView.setOnClickListener { PlayEngine.play(bean.txtContent, null) }
            }
            // txtContent is parsed as JSON, so content "rose" with price 10 shows "[礼物] rose 10".
            // A null parse result falls back to the raw txtContent.
            5 -> textView.text = Gson().fromJson(bean.txtContent, C2CCustomBean::class.java)
                ?.let { "[礼物] " + it.content + " " + it.price } ?: bean.txtContent
            else -> textView.text = bean.txtContent
        }
        (if (picture) imageView else textView).setOnLongClickListener {
            listener?.onItemOprate(it, bean)
            true
        }
    }
}
