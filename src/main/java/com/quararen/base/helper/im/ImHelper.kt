package com.quararen.base.helper.im

import com.quararen.base.been.ConversationBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.im.ImMsgDispatcher
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Private-chat side of IM: passes new C2C messages to the attached C2C listeners, reads the local
 * history, marks conversations read and keeps the unread total.
 */
object ImHelper {
    @JvmField
    val instance = this

    /** Unread total of the last conversation load. */
    private var newMsgNum = 0

    fun setNewMsgNum(num: Int) {
        newMsgNum = num
        unReadListeners.forEach { it.onUnReadMsgNum(num) }
    }

    /** Hears the unread total after each conversation load. */
    interface OnUnReadMsgListener {
        fun onUnReadMsgNum(num: Int) {}
    }

    private val unReadListeners = ArrayList<OnUnReadMsgListener>()

    fun addImListener(listener: OnUnReadMsgListener) {
        unReadListeners.add(listener)
    }

    fun removeImListener(listener: OnUnReadMsgListener) {
        unReadListeners.remove(listener)
    }

    /** A private conversation as a list row: the peer's app uid, unread count and last message. */
    fun convert2ImConversation(item: V2TIMConversation): ConversationBean {
        val bean = ConversationBean()
        bean.user_id = TCUtils.delImPrefixForString(item.userID)
        bean.identifier = item.conversationID
        bean.unReadNum = item.unreadCount.toLong()
        bean.nickname = item.showName
        bean.face = item.faceUrl
        bean.setConversationType(item.type)
        val message = item.lastMessage
        bean.time = message.timestamp
        when (message.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> { bean.msgType = 1; bean.content = message.textElem.text }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> { bean.msgType = 2; bean.content = "[图片]" }
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> { bean.msgType = 3; bean.content = "[语音]" }
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> { bean.msgType = 4; bean.content = "[表情]" }
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> MsgUtils.handleCustomMsg(message).let { bean.msgType = it.msgType; bean.content = it.txtContent }
        }
        return bean
    }

    /** Conversations of the last conversation load. */
    private var conversationList: List<ConversationBean> = emptyList()

    fun getConversationList(): List<ConversationBean> = conversationList

    fun setConversationList(list: List<ConversationBean>) {
        conversationList = list
    }

    interface OnMessageReceiptListener {
        fun onMessageReceipt(peer: String)
    }

    private val receiptListeners = ArrayList<OnMessageReceiptListener>()

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            if (msg?.userID != null) ImMsgDispatcher.dispatchC2C(MsgUtils.buildMsg(msg))
        }
    }

    init {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
    }

    fun addMessageReceiptListener(listener: OnMessageReceiptListener) {
        receiptListeners.add(listener)
    }

    fun removeMessageReceiptListener(listener: OnMessageReceiptListener) {
        receiptListeners.remove(listener)
    }

    /** The last `limit` messages with app uid chatId, newest first. */
    fun getLocalMessages(chatId: String, limit: Int, callBack: GetLocalMessageCallBack) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(TCUtils.addImPrefix(chatId), limit, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(list: List<V2TIMMessage>) {
                    val beans: MutableList<C2CMsgBean> = list.map { MsgUtils.buildMsg(it) }.toMutableList()
                    callBack.onSuccess(beans, if (list.isEmpty()) 0 else list.last().timestamp)
                }

                override fun onError(code: Int, desc: String?) = callBack.onError(code, desc)
            })
    }

    fun markAsRead(peer: String?) {
        if (peer != null) V2TIMManager.getMessageManager().markC2CMessageAsRead(TCUtils.addImPrefix(peer), null)
    }

    /** Joins an IM group; a failure is only logged. */
    @JvmStatic
    /** Sets the user's IM profile (nickname and avatar; gender and level stay the account's) as others see it. */
    fun modifySelfProfile(nickname: String, gender: String, avatar: String, level: String, callback: V2TIMCallback) {
        V2TIMManager.getInstance().setSelfInfo(V2TIMUserFullInfo().apply {
            setNickname(nickname)
            setFaceUrl(avatar)
        }, callback)
    }

    fun joinGroup(groupId: String) {
        com.tencent.imsdk.v2.V2TIMManager.getInstance().joinGroup(groupId, "", object : com.tencent.imsdk.v2.V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {
                com.quararen.logger.LogUtil.d("joinGroup $groupId: $code $desc")
            }
        })
    }
}
