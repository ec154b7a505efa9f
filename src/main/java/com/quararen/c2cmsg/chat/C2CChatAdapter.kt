/*
 * Every row uses one layout and one view type, and the binding itself is left to
 * MsgBaseHolder.bind. The adapter keeps a reference to the given list and does not copy it.
 */
package com.quararen.c2cmsg.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chat.holder.MsgBaseHolder

/**
 * The rows of a private chat, over the screen's own message list (oldest first).
 */
class C2CChatAdapter(context: Context?, private val messages: List<C2CMsgBean>) :
    RecyclerView.Adapter<MsgBaseHolder>() {
    /**
     * Stays null until it is set, and then long presses reach nobody.
     */
    private var listener: MsgBaseHolder.OnItemOprateListener? = null

    fun setOnItemOprateListener(listener: MsgBaseHolder.OnItemOprateListener) {
        this.listener = listener
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MsgBaseHolder(LayoutInflater.from(parent.context).inflate(R.layout.msgc2c_item_chat, parent, false))

    /**
     * getOrNull gives null at position 0, so the first row always shows its time. Position 5
     * compares with messages[4].
     */
    override fun onBindViewHolder(holder: MsgBaseHolder, position: Int) =
        holder.bind(messages[position], messages.getOrNull(position - 1), listener)
}
