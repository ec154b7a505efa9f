/*
 * Runs the message flow of one IM conversation for a chat screen on top of the Tencent IM SDK,
 * with the peer and conversation type read from the Bundle. startFetch loads the first history
 * page, publishes any saved draft and marks the conversation read. Each send goes through
 * sendMessage, which checks the cached blacklist state, then realSendMessage, which allows one
 * resend. Results reach the UI only through the LiveData fields. Two fields carry state between
 * calls: anchor is the paging cursor and sendTime counts failed send attempts.
 */
package com.quararen.c2cmsg.viewModel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.hipi.vm.BaseViewModel
import com.quararen.base.been.BlackStatusBean
import com.quararen.base.been.base.CommonParseModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.quararen.ut.AppCache
import com.galmeto.base.utils.TCUtils
import com.galmeto.im.msg.IMMessage
import com.galmeto.im.msg.PicMessage
import com.galmeto.im.msg.TextMessage
import com.galmeto.im.msg.VoiceMessage
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.io.File

abstract class BaseMessageViewModel(application: Application, data: Bundle?) :
    BaseViewModel(application, data) {
    /**
     * Both reads use !! on the Bundle, so the owner must pass one; conv_peer goes through
     * TCUtils.addImPrefix before it is used as the SDK id, and a missing conv_type reads as 0.
     */
    protected val peer = TCUtils.addImPrefix(data!!.getString("conv_peer"))
    protected val convType: Int = data!!.getInt("conv_type")
    /**
     * Written as a string into cloudCustomData on picture and voice messages only; text messages
     * never carry it.
     */
    var customData: Int = 0
    /**
     * Paging cursor for fetchMessages: null on the first fetch, then the first element of the last
     * page received.
     */
    var anchor: V2TIMMessage? = null
    /**
     * Shared by all sends: 0 means no failed attempt is pending, and 1 means a resend is in
     * flight.
     */
    var sendTime = 0

    val blackStatusLiveData: MutableLiveData<CommonParseModel<BlackStatusBean>> by lazy { MutableLiveData<CommonParseModel<BlackStatusBean>>() }
    val timestampLiveData: MutableLiveData<Long> by lazy { MutableLiveData<Long>() }
    val draftMessageLiveData: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val msgListLiveData: MutableLiveData<List<IMMessage<*>>> by lazy { MutableLiveData<List<IMMessage<*>>>() }
    val newMsgLiveData: MutableLiveData<IMMessage<*>> by lazy { MutableLiveData<IMMessage<*>>() }
    val systemMsgLiveData: MutableLiveData<IMMessage<*>> by lazy { MutableLiveData<IMMessage<*>>() }

    open fun markMsgRead() {
        // Any convType other than group, C2C included, is marked read as one-to-one; the null
        // callback drops any error.
        if (convType == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(peer, null)
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(peer, null)
        }
    }

    open fun onAttach() {}
    open fun onDetach() {}

    private fun readDraftMessage() {
        V2TIMManager.getConversationManager().getConversation(
            peer, object : V2TIMValueCallback<V2TIMConversation> {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess(v2TIMConversation: V2TIMConversation?) {
                    // Only a non-null draft is published, and errors are ignored, so
                    // draftMessageLiveData may never receive a value.
                    if (v2TIMConversation != null && v2TIMConversation.draftText != null) {
                        draftMessageLiveData.value = v2TIMConversation.draftText
                    }
                }
            })
    }

    open fun startFetch() {
        // First page of 10 messages; anchor is still null here.
        fetchMessages(10)
        readDraftMessage()
        markMsgRead()
    }

    private fun realSendMessage(imMessage: IMMessage<*>) {
        var groupId = ""
        var userId = ""
        // For any other convType both ids stay empty.
        when (convType) {
            V2TIMConversation.V2TIM_C2C -> userId = peer
            V2TIMConversation.V2TIM_GROUP -> groupId = peer
        }
        V2TIMManager.getMessageManager().sendMessage(
            imMessage.buildTimMsg(), userId, groupId, 0, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
                    sendTime = 0
                    if (v2TIMMessage != null) {
                        LogUtil.d("realSendMessage--发送消息成功")
                        // The UI receives the local imMessage, not the object the SDK returns.
                        newMessageCome(imMessage)
                    }
                }

                override fun onError(p0: Int, desc: String?) {
                    LogUtil.d("realSendMessage--发送消息失败--> $p0-->$desc")
                    // For this code desc is shown, and the method returns without a resend and
                    // without resetting sendTime.
                    if (p0 == 120001) {
                        toast(desc)
                        return
                    }
                    // After this toast, control falls through to the resend logic below.
                    if (p0 == 120003) {
                        ToastUtil.show(AppCache.getContext(), "您已拉黑对方")
                    }
                    //首次失败时重发一次
                    if (sendTime == 0) {
                        realSendMessage(imMessage)
                    } else {
                        ToastUtil.show(AppCache.getContext(), "消息发送失败")
                        sendTime = 0
                        return
                    }
                    sendTime++
                }

                override fun onProgress(p0: Int) {

                }
            })
    }

    @Synchronized
    fun newMessageCome(imMessage: IMMessage<*>?) {
        if (imMessage == null) {
            return
        }
        if (!imMessage.isSelf) {
            imMessage.setRead()
        }
        newMsgLiveData.value = imMessage
    }

    @Synchronized
    fun systemMessageCome(imMessage: IMMessage<*>?) {
        if (imMessage == null) {
            return
        }
        if (!imMessage.isSelf) {
            imMessage.setRead()
        }
        systemMsgLiveData.value = imMessage
    }

    private fun sendMessage(imMessage: IMMessage<*>) {
        //还未读取到黑名单结果，先发消息
        if (blackStatusLiveData.value == null) {
            realSendMessage(imMessage)
        } else {
            // Sends only when status is exactly 0; a loaded result with null data or any other
            // status shows its msg instead.
            if (blackStatusLiveData.value?.data?.status == 0) {
                realSendMessage(imMessage)
            } else {
                toast(blackStatusLiveData.value?.data?.msg)
            }
        }
    }

    fun fetchMessages(count: Int) {
        fetchHistoryMessages(count, anchor, object : V2TIMValueCallback<List<IMMessage<*>>> {
                override fun onError(code: Int, desc: String?) {}
                override fun onSuccess(list: List<IMMessage<*>>?) {
                    // Each page replaces the list value instead of being appended to it, and a
                    // null list is published as is.
                    this@BaseMessageViewModel.msgListLiveData.value = list
                    if (list != null && !list.isEmpty()) {
                        // The first message of this page becomes the anchor, so the next call
                        // continues from it.
                        val m = list[0]
                        anchor = m.timMessage
                    }
                }
            })
    }

    fun sendTextMessage(text: String) {
        val message = TextMessage(text)
        sendMessage(message)
    }

    fun sendPicMessage(picPath: String?) {
        val file = File(picPath)
        if (file.exists()) {
            // The limit is 10,485,760 bytes; a file of exactly that size is sent.
            if (file.length() > 10 * 1024 * 1024) {
                toast("文件过大，发送失败")
            } else {
                val picMessage = PicMessage(picPath, isOri = false)
                picMessage.timMessage.cloudCustomData = customData.toString()
                sendMessage(picMessage)
            }
        } else {
            toast("文件不存在，发送失败")
        }
    }

    fun sendVoiceMessage(voicePath: String, voiceDuration: Long) {
        val voiceMessage = VoiceMessage(voicePath, voiceDuration)
        voiceMessage.timMessage.setCloudCustomData(customData.toString())
        sendMessage(voiceMessage)
    }

    /**
     * 历史消息
     */
    fun fetchHistoryMessages(
        count: Int,
        message: V2TIMMessage?,
        callback: V2TIMValueCallback<List<IMMessage<*>>>
    ) {
        val callback2 = object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onError(code: Int, desc: String?) {
                callback.onError(code, desc)
            }

            override fun onSuccess(messages: List<V2TIMMessage>?) {
                // Wraps each SDK message with IMMessage.create; a null list stays null.
                callback.onSuccess(messages?.map { IMMessage.create(it) })
            }
        }
        // The group/C2C branching matches markMsgRead.
        if (convType == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(peer, count, message, callback2)
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, count, message, callback2)
        }
    }
}
