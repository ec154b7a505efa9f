package com.quararen.living.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.quararen.base.been.im.RedPacketBean
import com.quararen.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.living.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * One red packet of the room: who sent how much in how many parts. Open asks the server for a
 * share and shows what the user got, or the server's refusal (expired, already opened, all
 * taken). The follow button shows only when showFollow (the user does not follow the room yet).
 */
class RedPacketDialog(
    private val bean: RedPacketBean,
    private val showFollow: Boolean,
    private val callback: RedPacketCallback
) : BaseDialogFragment() {

    interface RedPacketCallback {
        fun dismiss()

        fun onDetailClick()

        fun onSendClick()

        fun onFollow()
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_red_packet

    override fun init() {
        val view = requireView()
        view.findViewById<TextView>(R.id.sender_tv).text = "${bean.nickname}的红包"
        val info = view.findViewById<TextView>(R.id.packet_info_tv)
        info.text = "${bean.amount}金币 / ${bean.count}个，剩余${bean.remain}个"
        val result = view.findViewById<TextView>(R.id.result_tv)
        val open = view.findViewById<TextView>(R.id.open_tv)
        open.setOnClickListener {
            open.isEnabled = false
            lifecycleScope.launch {
                result.text = try {
                    val got = ReposityManager.getInstance().getReposity(RoomReposity::class.java)
                        .openRedPacket(bean.room_id, bean.id.toString())
                    open.visibility = View.GONE
                    // what is left is what the server holds after this share
                    bean.remain = got.remain
                    info.text = "${bean.amount}金币 / ${bean.count}个，剩余${bean.remain}个"
                    "抢到${got.amount}金币"
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    open.isEnabled = true
                    e.message
                }
            }
        }
        val follow = view.findViewById<TextView>(R.id.follow_tv)
        follow.visibility = if (showFollow) View.VISIBLE else View.GONE
        follow.setOnClickListener {
            callback.onFollow()
            follow.visibility = View.GONE
        }
        view.findViewById<TextView>(R.id.detail_tv).setOnClickListener { callback.onDetailClick() }
        view.findViewById<TextView>(R.id.send_packet_tv).setOnClickListener {
            callback.onSendClick()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback.dismiss()
    }
}
