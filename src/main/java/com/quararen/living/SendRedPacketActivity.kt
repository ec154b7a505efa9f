package com.quararen.living

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.BaseActivity
import com.quararen.base.been.im.RedPacketBaseBean
import com.quararen.base.service.room.RoomReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.toast.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Sends a red packet in the voice room: coins in a number of parts, with words on it. The server
 * takes the coins and tells the room (RED_PACKET_MSG); a refusal (too few coins...) is shown.
 * data: the room's packets still waiting, as the room has them.
 */
@Route(path = "/liveroomm/sendRedPacket")
class SendRedPacketActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "data")
    var data: RedPacketBaseBean? = null

    override fun getLayoutId() = R.layout.chatting_activity_send_red_packet

    override fun initViewData() {
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.waiting_tv).text = "房间里还有${data?.collections?.size ?: 0}个红包待抢"
        val send = findViewById<TextView>(R.id.send_tv)
        send.setOnClickListener {
            send.isEnabled = false
            lifecycleScope.launch {
                try {
                    ReposityManager.getInstance().getReposity(RoomReposity::class.java).sendRedPacket(
                        AudioRoomManager.roomSession!!.roomId,
                        findViewById<EditText>(R.id.amount_et).text.toString(),
                        findViewById<EditText>(R.id.count_et).text.toString(),
                        findViewById<EditText>(R.id.say_et).text.toString()
                    )
                    finish()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    send.isEnabled = true
                    ToastUtil.show(this@SendRedPacketActivity, e.message)
                }
            }
        }
    }
}
