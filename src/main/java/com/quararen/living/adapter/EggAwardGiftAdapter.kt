/*
 * Binds the egg-award gift grid: each row first sets its card margins by position, then either
 * shows a gift (icon, name, price and a count drawn as digit images) or clears to an empty default
 * look. The owner hands over the list through setGiftList, and the list is kept by reference.
 * onBindViewHolder passes each item with its position to ViewHolder.bindGift. When openSpecial is
 * set, each gift card stays hidden until a one-shot background animation finishes.
 */
package com.quararen.living.adapter

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.room.GiftInfo
import com.quararen.base.utils.GifLoadOneTimeGif
import com.quararen.base.utils.GlideImageGeter
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import kotlinx.android.synthetic.main.chatting_item_egg_gift.view.*

/**
 * 砸蛋奖励礼物列表适配器
 */
class EggAwardGiftAdapter(private val openSpecial: Boolean) : RecyclerView.Adapter<EggAwardGiftAdapter.ViewHolder>() {

    private var giftList = ArrayList<GiftInfo>()

    override fun getItemCount(): Int {
        return giftList.size
    }

    fun setGiftList(list: ArrayList<GiftInfo>) {
        // Only the reference is swapped and nothing here notifies RecyclerView, so the rows change
        // only at a later refresh.
        giftList = list
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = giftList[position]
        holder.bindGift(bean, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null root means the layout params declared on the item's XML root are
        // not applied here.
        val itemView = View.inflate(parent.context, R.layout.chatting_item_egg_gift, null)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindGift(bean: GiftInfo, position: Int) {
            // The constraints are rebuilt on every bind because holders are recycled; without this
            // reset a row could keep the margins set earlier for position 6 or 7.
            val set = ConstraintSet()
            set.clone(itemView.content_layout)
            when(position){
                6 ->{
                    // The target id 0 is ConstraintSet.PARENT_ID, so position 6 is pinned to the
                    // parent with a 15 px end margin and no start margin.
                    set.connect(R.id.parent_view, ConstraintSet.START, 0, ConstraintSet.START, 0)
                    set.connect(R.id.parent_view, ConstraintSet.END, 0, ConstraintSet.END, 15)
                }
                7 ->{
                    // Position 7 mirrors position 6: a 15 px start margin and no end margin.
                    set.connect(R.id.parent_view, ConstraintSet.START, 0, ConstraintSet.START, 15)
                    set.connect(R.id.parent_view, ConstraintSet.END, 0, ConstraintSet.END, 0)
                }
                else -> {
                    set.connect(R.id.parent_view, ConstraintSet.START, 0, ConstraintSet.START, 0)
                    set.connect(R.id.parent_view, ConstraintSet.END, 0, ConstraintSet.END, 0)
                }
            }
            set.applyTo(itemView.content_layout)
            if(!bean.icon.isNullOrEmpty()) {
                // The card stays hidden while the background animation plays once. gifPlayComplete shows
                // it again.
                if (openSpecial) {
                    itemView.card_view.visibility = View.GONE
                    itemView.bg_sv.visibility = View.VISIBLE
                    ImgUtil.loadResourceWebp(
                        itemView.context, R.drawable.chatting_egg_award_bg_anim, itemView.bg_sv,
                        gifListener = object :GifLoadOneTimeGif.GifListener{
                            override fun gifPlayComplete() {
                                itemView.card_view.visibility = View.VISIBLE
                            }
                        })
                } else {
                    itemView.card_view.visibility = View.VISIBLE
                }
                itemView.bg_iv.setImageResource(R.drawable.chatting_item_egg_award_bg)
                ImgUtil.loadImage(itemView.context.applicationContext, bean.icon, itemView.gift_iv)
                itemView.gift_name_tv.text = bean.name.toString()
                // A gift_type of 1 shows no price; any other type shows the price followed by 钻.
                itemView.gift_price_tv.text = if(bean.gift_type == 1) "" else "${bean.price}钻"
                // The count is built as HTML: an x image, then one image per digit of the number's
                // decimal string. For number 23 that is x, 2, 3, and for 105 it is x, 1, 0, 5.
                // Only the first three digits are ever drawn.
                val img = StringBuilder("")
                img.append("<img src='file:///android_asset/chatting_icon_specific_x.png'>")
                img.append("<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[0]}.png'>")
                if (bean.number > 9) {
                    img.append("<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[1]}.png'>")
                }
                if (bean.number > 99) {
                    img.append("<img src='file:///android_asset/chatting_icon_specific_${bean.number.toString()[2]}.png'>")
                }
                val imgGeter = GlideImageGeter(itemView.context, itemView.gift_num_tv, 18)
                // Html.fromHtml hands each img source to the image getter, which supplies the
                // drawable for that span inside gift_num_tv.
                val spanned: Spanned = Html.fromHtml(img.toString(), imgGeter, null)
                val spannableStringBuilder = SpannableStringBuilder(spanned)
                itemView.gift_num_tv.text = spannableStringBuilder
            } else {
                // With no icon, the default background is set and the gift details are cleared.
                itemView.bg_iv.setImageResource(R.drawable.chatting_item_egg_award_default_bg)
                // The card is set visible explicitly because a recycled holder may still have it
                // hidden from an earlier openSpecial bind.
                itemView.card_view.visibility = View.VISIBLE
                itemView.gift_iv.setImageDrawable(null)
                itemView.gift_name_tv.text = ""
                itemView.gift_price_tv.text = ""
                itemView.gift_num_tv.text = ""
            }


        }

    }
}
