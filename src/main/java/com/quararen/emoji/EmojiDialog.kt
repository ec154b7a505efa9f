/*
 * Loads the emoji list through EmojiVm when the view is ready and flattens its groups into one
 * four-column grid. The URL that is tapped is mapped back to its EmojiItemBean, which is then
 * sent. Sending needs a room session of type ChatRoomInfo from AudioRoomManager. Without one, a
 * tap does nothing and the panel stays open.
 */
package com.quararen.emoji

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.google.gson.Gson
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.EmojiListBean
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgType
import com.quararen.base.commonbz.EmojiVm
import com.quararen.base.helper.im.ImSender
import com.fenrinor.vmannotation.vm
import com.quararen.c2cmsg.C2CEmojiAdapter
import com.quararen.c2cmsg.OnSeletedEmojiListener
import com.quararen.c2cmsg.R

/**
 * The voice room's emoji panel for a seated user: a tapped emoji (with the result its adapter draws)
 * goes to the room group as an EMOJI message from the user's seat, and the panel closes.
 */
class EmojiDialog : BaseBottomDialog() {
    @vm
    lateinit var emojiVm: EmojiVm

    override fun getViewLayoutId(): Int = R.layout.chatting_dialog_emoji

    override fun initViewData() {
        val rv = requireView().findViewById<RecyclerView>(R.id.emoji_rv)
        rv.layoutManager = GridLayoutManager(context, 4)
        emojiVm.loadEmojiList(LifeCircleCallBack(lifecycle) { t: EmojiListBean ->
            val items = t.emoji_list.orEmpty().flatMap { it.emoji_item.orEmpty() }
            rv.adapter = C2CEmojiAdapter(items).apply {
                setOnSelectedEmojiListener(object : OnSeletedEmojiListener {
                    override fun onEmojiSelected(url: String) {
                        // The first item whose emoji_gif equals the URL is sent, and an unmatched
                        // URL sends nothing.
                        items.firstOrNull { it.emoji_gif == url }?.let { send(it) }
                    }
                })
            }
        })
    }

    private fun send(item: EmojiItemBean) {
        val session = AudioRoomManager.getRoomSession() as? ChatRoomInfo ?: return
        // The JSON round trip builds a separate UserInfo, so setting type below leaves
        // session.ownInfo unchanged.
        val from = Gson().fromJson(Gson().toJson(session.ownInfo), UserInfo::class.java)
        from.type = AudioRoomManager.getMicPosition()
        // imGroupId must be set on the session. chatId and roomId both take the room id. No send
        // callback is passed, so the panel closes without waiting for a result.
        ImSender.sendGroupMessage(session.imGroupId!!, EmojiItemMsg().apply {
            userAction = MsgType.EMOJI.value
            emojiBean = item
            msg = Msg().apply { chatId = session.roomId; roomId = session.roomId; fromUserInfo = from }
        }, null)
        dismiss()
    }
}
