package com.quararen.c2cmsg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.im.EmojiItemBean

/**
 * One page of the private-chat emoji pager, showing its emoji; a tap goes to the listener, or to
 * the chat that holds the page when the system has rebuilt it.
 */
class C2CEmojiFragment : Fragment() {
    private val item by lazy { requireArguments().getSerializable("item") as EmojiItemBean }
    private var listener: OnSeletedEmojiListener? = null

    fun setOnSeletedEmojiListener(listener: OnSeletedEmojiListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = C2CEmojiAdapter(listOf(item)).apply {
                (listener ?: parentFragment as? OnSeletedEmojiListener ?: activity as? OnSeletedEmojiListener)?.let { setOnSelectedEmojiListener(it) }
            }
        }

    companion object {
        fun newInstance(item: EmojiItemBean) = C2CEmojiFragment().apply { arguments = Bundle().apply { putSerializable("item", item) } }
    }
}
