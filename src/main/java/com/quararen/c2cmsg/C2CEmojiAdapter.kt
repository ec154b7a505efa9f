/*
 * Binds a fixed list of emoji beans to rows that show each icon and text. A tap first stores a
 * random emoji_result on the bean for a few specific group and id pairs, then passes the bean's
 * emoji_gif to the selection listener. The list is taken once at construction; getItemCount and
 * onBindViewHolder read it directly.
 */
package com.quararen.c2cmsg

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.utils.ImgUtil
import java.util.Random

class C2CEmojiAdapter(emojiBeanList: List<EmojiItemBean>) :
    RecyclerView.Adapter<C2CEmojiAdapter.ViewHolder>() {
    var emojiBeans: List<EmojiItemBean>
    /**
     * While this is null, a tap still writes emoji_result but notifies no one.
     */
    private var selectedListener: OnSeletedEmojiListener? = null


    init {
        emojiBeans = emojiBeanList;
    }

    fun setOnSelectedEmojiListener(statusListen: OnSeletedEmojiListener) {
        selectedListener = statusListen
    }

    override fun getItemCount(): Int {
        return emojiBeans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.chatting_item_c2c_emoji, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(emojiBeans.get(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        fun bind(bean: EmojiItemBean) {
            ImgUtil.loadImageAuto(itemView.context, bean.emoji_icon, itemView.findViewById<SimpleDraweeView>(R.id.emoji_icon), Int.MAX_VALUE);
            val tvEmojiText = itemView.findViewById<TextView>(R.id.emoji_text)

            tvEmojiText.setText(bean.emoji_text)
            // The click listener is replaced on every bind and captures the bean of the current
            // position.
            itemView.setOnClickListener({
                // Each nextInt(n) gives 0 to n-1, so this pair gets 0 to 5, the next 0 to 9, then
                // 0 to 1 and 0 to 7; other emojis keep their existing result.
                if(bean.emoji_group_id == 1 && bean.emoji_id == 1){
                    bean.emoji_result = Random().nextInt(6);
                }else if(bean.emoji_group_id == 1 && bean.emoji_id == 35){
                    bean.emoji_result = Random().nextInt(10);
                }else if(bean.emoji_group_id == 4 && bean.emoji_id == 75){
                    bean.emoji_result = Random().nextInt(2);
                }else if(bean.emoji_group_id == 4 && bean.emoji_id == 77){
                    bean.emoji_result = Random().nextInt(8);
                }else if(bean.emoji_group_id == 4 && bean.emoji_id == 89){
                    // Three values from 1 to 6 are joined as digits. For example 3, 6 and 1 give
                    // "361", which becomes 361, so the result always falls between 111 and 666.
                    val num = (Random().nextInt(6)+1).toString()+(Random().nextInt(6)+1).toString()+(Random().nextInt(6)+1).toString()
                    bean.emoji_result = num.toInt();
                }
                // Only emoji_gif is passed on; the random result stays on the bean itself.
                selectedListener?.onEmojiSelected(bean.emoji_gif)
            })
        }
    }
}
