/*
 * Shows a list of action messages in a RecyclerView, choosing one of two row layouts for each
 * item. Items whose action equals the full-service gift type get a gift layout showing sender,
 * receiver, gift image, count and room ID. All other items get a chat layout showing sender
 * avatar, medal, nickname, content, wealth level and gender badge. Data arrives through
 * replaceData or appendData, and both redraw the whole list. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout, and ViewHolder.bind fills it; tapping a row
 * joins that message's room when its ID is non-empty.
 */
package com.quararen.making_friends

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.helper.RoomJoinOpt
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.LevelView
import com.quararen.im.been.ActionMsgBean
import java.util.ArrayList

class MakingFriendsWordListAdapter constructor(private var context: Activity) : RecyclerView.Adapter<MakingFriendsWordListAdapter.ViewHolder>() {


    /**
     * Holds the rows on screen; replaceData keeps the caller's list object itself, so later
     * changes the caller makes to it are seen here.
     */
    var items: ArrayList<ActionMsgBean> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The type comes only from the action field: an item whose action equals
     * FULL_SERVICE_GIFT.value gives 1 (gift), and any other action gives 0 (chat).
     */
    override fun getItemViewType(position: Int): Int {
        val msgBean = getData2()[position]
        return if (msgBean.action == MsgType.FULL_SERVICE_GIFT.value) {
            giftViewType
        } else {
            msgViewType
        }
    }

    /**
     * Every row is rebound after the swap, because notifyDataSetChanged gives no finer change
     * information.
     */
    fun replaceData(msgBean: ArrayList<ActionMsgBean>) {
        items = msgBean
        notifyDataSetChanged()
    }

    /**
     * Adds to the current list in place and then refreshes all rows, not only the appended range.
     */
    fun appendData(msgBean: ArrayList<ActionMsgBean>) {
        items.addAll(msgBean)
        notifyDataSetChanged()
    }

    fun getData2() = items

    /**
     * These are the view-type codes; onCreateViewHolder and bind compare only against
     * giftViewType, so any type other than 1 gets the chat layout.
     */
    private var msgViewType = 0
    private var giftViewType = 1

    /**
     * Here i is the view type returned by getItemViewType, not a position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        return if (i == giftViewType) {
            ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.chatting_item_full_service_gift, parent, false)
            )
        } else
            ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.chatting_item_full_service_msg, parent, false)
            )
    }

    override fun onBindViewHolder(holder: MakingFriendsWordListAdapter.ViewHolder, i: Int) {
        holder.bind(i)
    }

    /**
     * Declared inner so bind can read the adapter's items, context and view-type codes.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(i: Int) {
            if (itemViewType == giftViewType) {
                // A gift-typed item that is not a MsgGiftMsg is not bound at all, so a recycled
                // row keeps its previous content and click listener.
                if (items[i] is MsgGiftMsg) {
                    val actionMsgBean = items[i] as MsgGiftMsg
                    ImgUtil.loadImage(
                        context,
                        actionMsgBean.giftBean.img,
                        itemView.findViewById<ImageView>(R.id.gift_iv)
                    )
                    ImgUtil.loadImage(
                        context,
                        actionMsgBean.msg!!.fromUserInfo.avatar,
                        itemView.findViewById<CircleImage>(R.id.from_user_header_iv)
                    )
                    itemView.findViewById<TextView>(R.id.from_user_name_tv).text = actionMsgBean.msg!!.fromUserInfo.nickname
                    val toUserAvatar = actionMsgBean.msg!!.toUserInfo?.avatar
                    // The image is cleared when there is no receiver avatar, so a recycled row
                    // does not show the previous receiver.
                    if (toUserAvatar != null)
                        ImgUtil.loadCircleCropped(
                            context,
                            toUserAvatar,
                            itemView.findViewById<CircleImage>(R.id.to_user_header_iv)
                        )
                    else
                        itemView.findViewById<ImageView>(R.id.to_user_header_iv).setImageDrawable(null)
                    // A null toUserInfo sets the text to null, which leaves the receiver name
                    // blank.
                    itemView.findViewById<TextView>(R.id.to_user_name_tv).text = actionMsgBean.msg!!.toUserInfo?.nickname
                    // For example, a giftNum of 3 is shown as "x3".
                    itemView.findViewById<TextView>(R.id.gift_num_tv).text = "x" + actionMsgBean.giftBean!!.giftNum
                    itemView.findViewById<TextView>(R.id.room_id_tv).text = "ID:" + actionMsgBean.msg!!.roomId


                    // The listener is set again on every bind, so it always captures this row's
                    // current message.
                    itemView.setOnClickListener {
                        if (!TextUtils.isEmpty(actionMsgBean.msg!!.roomId)) {
                            RoomJoinOpt.joinRoom(context, actionMsgBean.msg!!.roomId, true)
                        }
                    }
                }
            } else {
                val actionMsgBean = items[i] as MsgBean
                ImgUtil.loadImage(
                    context,
                    actionMsgBean.msg!!.fromUserInfo.avatar,
                    itemView.findViewById<ImageView>(R.id.user_header_iv)
                )
                //载入勋章
                val medal  = actionMsgBean.msg!!.fromUserInfo.medal
                // The medal image is cleared when there is no medal, for the same recycling reason
                // as the receiver avatar.
                if (medal != null) {
                    ImgUtil.loadImage(
                        context,
                        medal,
                        itemView.findViewById<ImageView>(R.id.iv_medal)
                    )
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_medal).setImageDrawable(null)
                }

                itemView.findViewById<TextView>(R.id.user_nick_tv).setText(actionMsgBean.msg!!.fromUserInfo.nickname)
                itemView.findViewById<TextView>(R.id.msg_content_tv).text = actionMsgBean.msg!!.content
                itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(actionMsgBean.msg!!.fromUserInfo.wealth_level!!.grade)
                // A gender of 1 selects the man drawables; any other value selects the women
                // drawables, for both the background and the icon.
                itemView.findViewById<TextView>(R.id.user_age).setBackgroundResource(
                    if (actionMsgBean.msg!!.fromUserInfo.gender == 1)
                        R.drawable.base_sex_man_bg else R.drawable.base_sex_women_bg
                )
                // Only the start (left) drawable is set; the other three slots are passed 0, which
                // leaves them empty.
                itemView.findViewById<TextView>(R.id.user_age).setCompoundDrawablesWithIntrinsicBounds(
                    if (actionMsgBean.msg!!.fromUserInfo.gender == 1)
                        R.drawable.base_sex_man else R.drawable.base_sex_women, 0, 0, 0
                )
                itemView.setOnClickListener {
                    if (!TextUtils.isEmpty(actionMsgBean.msg!!.roomId))
                        RoomJoinOpt.joinRoom(context, actionMsgBean.msg!!.roomId, true)

                }
            }


        }
    }


}
