package com.fenrinor.asbroom.audiolive

import android.app.Application
import android.os.Bundle
import com.quararen.json.JsonUtil
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import org.json.JSONException
import org.json.JSONObject

/**
 * The room's IM channel: custom messages of the current room's group are read by their
 * userAction and handed, parsed into the class registered for that action, to the observers that
 * monitorImAction sets up.
 */
abstract class AbsChannelVm(application: Application, bundle: Bundle?) : AbsRoomVm(application, bundle) {

    class ChannelMsgMonitor {
        private val observers = HashMap<Int, MutableList<(String) -> Unit>>()

        fun add(action: Int, observer: (String) -> Unit): ChannelMsgMonitor {
            observers.getOrPut(action) { ArrayList() }.add(observer)
            return this
        }

        inline fun <reified T> observe(action: Int, noinline observer: (T) -> Unit): ChannelMsgMonitor =
            add(action) { json -> JsonUtil.fromJson(json, T::class.java)?.let(observer) }

        fun dispatch(json: String) {
            val action = try {
                JSONObject(json).optInt("userAction", -1)
            } catch (e: JSONException) {
                return
            }
            observers[action]?.forEach { it(json) }
        }
    }

    val channeMsgMonitor = ChannelMsgMonitor()

    private val imListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            val groupId = AudioRoomManager.roomSession?.imGroupId ?: return
            if (msg == null || msg.groupID != groupId || msg.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) return
            channeMsgMonitor.dispatch(String(msg.customElem.data))
        }
    }

    init {
        monitorImAction()
        V2TIMManager.getMessageManager().addAdvancedMsgListener(imListener)
    }

    /** Sets up the observers of the room's IM actions on channeMsgMonitor. */
    abstract fun monitorImAction()

    public override fun onCleared() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(imListener)
        super.onCleared()
    }
}
