/*
 * Shows the users of one chat room in a RecyclerView, each row with a button to grant or revoke
 * the manager role. The constructor copies the list into a position-keyed SparseArray.
 * getItemViewType picks a tip row or a user row from each entry's runtime type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the entry to fill it. Taps on the role
 * button go to the OnItemChatClickListener, together with the room id given at construction.
 */
package com.quararen.living.adapter

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ManagerBean
import com.quararen.base.utils.ImgUtil
import com.quararen.living.R
import com.quararen.living.create.CreateRoomVm

import org.jetbrains.anko.backgroundResource

/**
 * 聊天管理
 */
class ChatManagerAdapter(
    val chatId: String,
    managerList: List<ManagerBean>,
    val refreshListen: RefreshListen
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @vm
    lateinit var createRoomVm: CreateRoomVm

    private var onItemChatClickListener: OnItemChatClickListener? = null

    fun setOnItemChatClickListener(onItemChatClickListener: OnItemChatClickListener) {
        this.onItemChatClickListener = onItemChatClickListener
    }

    // Items by position: a String is shown as a tip row, a ManagerBean as a user row
    private var managerItems: SparseArray<Any> = SparseArray()

    /**
     * Keys run from 0 to n-1 in list order, so getItemCount and the SparseArray lookups match
     * adapter positions; for three beans the keys are 0, 1 and 2 and the count is 3.
     */
    init {
        var pos = 0

        managerList.forEach { bean ->
            managerItems.put(pos, bean)
            pos += 1
        }
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return managerItems.size()
    }


    override fun getItemViewType(position: Int): Int {
        // View type 1 marks a String tip entry and 2 marks anything else; onCreateViewHolder uses
        // these same two numbers.
        return if (managerItems.get(position) is String) 1 else 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class follows from the view type, so each cast matches the kind of entry
        // that getItemViewType saw at that position.
        if (holder is ViewTipHolder) {
            holder.bind(
                managerItems.get(position) as String,
                position
            )
        } else if (holder is ViewContentHolder) {
            holder.bind(
                managerItems.get(position) as ManagerBean,
                position
            )

        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // Any view type other than 1 gets the user-row layout.
        if (viewType == 1) {
            val itemTipHolderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.chatting_item_chat_manager_tip, parent, false)
            holder = ViewTipHolder(
                itemTipHolderView
            )
        } else {
            val itemHolderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.chatting_item_chat_manager, parent, false)
            holder = ViewContentHolder(
                itemHolderView
            )
        }
        return holder
    }


    inner class ViewTipHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(bean: String, position: Int) {
            itemView.findViewById<TextView>(R.id.user_role_group).text = bean
        }
    }

    inner class ViewContentHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(bean: ManagerBean, position: Int) {
            itemView.findViewById<TextView>(R.id.user_id).text =
                "ID:" + bean.uid.toString()
            ImgUtil.loadCircleCropped(
                itemView.context, bean.avatar, itemView.findViewById<ImageView>(R.id.user_icon)
            )

            itemView.findViewById<TextView>(R.id.user_nick).text = bean.nickname
            // An is_manager of 0 means the user is not a manager, so the button offers to set the
            // role; any other value shows the remove-manager label and background.
            if (bean.is_manager == 0) {
                itemView.findViewById<TextView>(R.id.set_role_btn).text =
                    "设置管理员"
                itemView.findViewById<TextView>(R.id.set_role_btn)
                    .backgroundResource = R.drawable.set_btn_joinadministrator_n
            } else {
                itemView.findViewById<TextView>(R.id.set_role_btn).text =
                    "解除管理员"
                itemView.findViewById<TextView>(R.id.set_role_btn)
                    .backgroundResource = R.drawable.set_btn_removeblacklist_n
            }
            // The listener is attached again on every bind so that it captures the current bean.
            // setOnItemChatClickListener must be called before any tap, because the handler
            // dereferences the listener with !!.
            itemView.findViewById<TextView>(R.id.set_role_btn)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        onItemChatClickListener!!.onChatItemClick(
                            chatId,
                            bean.uid.toString(), bean
                        )
                    }
                })
        }
    }


    interface RefreshListen {
        fun onRefresh()
    }

    interface OnItemChatClickListener {
        fun onChatItemClick(roomId: String, uid: String, delBean: ManagerBean)
    }

}
