package com.calrovel.live.outroom.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.base.been.ConversationBean
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.helper.im.MsgUtils
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.galmeto.base.bean.FansGroupInfoModel
import com.galmeto.base.bean.OfficeMsgListModel
import com.galmeto.base.bean.OfficeMsgModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.MessageReposity
import com.galmeto.base.utils.TCUtils
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.functions.Consumer

/**
 * Holds the message-screen state: official notices, fans-group info, the filtered conversation
 * list and incoming IM messages, each exposed as LiveData.
 */
class MessageViewModel (application: Application) : BaseViewModel(application) {

    /**
     * Running unread total across the conversations built by getGroupConversations. It is reset to
     * 0 at the start of each load so reloads do not double count.
     */
    var unReadNummm: Int = 0

    val officeLiveData = MutableLiveData<CommonParseModel<OfficeMsgModel>>()

    val groupInfoLiveData: MutableLiveData<CommonParseModel<FansGroupInfoModel>> by lazy {
        MutableLiveData<CommonParseModel<FansGroupInfoModel>>()
    }

    val officeMsgListLiveData: MutableLiveData<CommonListResult<OfficeMsgListModel>> by lazy {
        MutableLiveData<CommonListResult<OfficeMsgListModel>>()
    }

    val newMessageLiveData: MutableLiveData<V2TIMMessage> by lazy { MutableLiveData<V2TIMMessage>() }

    val conversationsLiveData: MutableLiveData<List<ConversationBean>> by lazy { MutableLiveData<List<ConversationBean>>() }

    /**
     * Forwards only fans-group messages (groupID containing "_fans") and one-to-one messages, and
     * drops any message whose userID contains "admin".
     */
    private var v2TIMAdvancedMsgListener : V2TIMAdvancedMsgListener = object : V2TIMAdvancedMsgListener(){
        override fun onRecvNewMessage(msg: V2TIMMessage?) {
            //只处理粉丝团群消息和单聊消息，忽略admin发来的消息
            val isFansGroupMsg = msg?.groupID != null && msg.groupID.contains("_fans")
            // A null msg also returns here, because both checks then fail, so the msg!! below
            // never sees null.
            if (!isFansGroupMsg && msg?.userID == null) return
            // This runs after the group check, so a fans-group message carrying an admin userID is
            // dropped too.
            if (msg!!.userID != null && msg.userID.contains("admin")){
                return
            }
            newMessageLiveData.postValue(msg)
        }
    }

     fun sysPage() {
        getRepo(MessageReposity::class.java).sysPage(UserInfoManager.getLoginInfo()!!.uid)
            .subscribe(Consumer<CommonParseModel<OfficeMsgModel>> {
                officeLiveData.postValue(it)
            }, Consumer<Throwable> {
                it.printStackTrace()
            })
    }

    fun fansGroupMsgInfo(auid: String) {
        getRepo(MessageReposity::class.java).fansGroupMsgInfo(auid)
            .subscribe(Consumer<CommonParseModel<FansGroupInfoModel>> { apiResult ->
                run {
                    groupInfoLiveData.postValue(apiResult)
                }
            }, Consumer<Throwable> { e ->
                showToastLiveData.postValue(e.message)
                LogUtil.e("请求fansGroupMsgInfo失败")
            })
    }

    fun sysPageInfo(type:Int,page:Int) {
        getRepo(MessageReposity::class.java).sysPageInfo(type,page)
            .subscribe(Consumer<CommonListResult<OfficeMsgListModel>> {
                officeMsgListLiveData.postValue(it)
            }, Consumer<Throwable> {
                it.printStackTrace()
            })
    }



    /**
     * Removing before adding keeps repeated calls from registering the listener twice.
     */
    fun setConversationListener(){//设置会话的监听
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(v2TIMAdvancedMsgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(v2TIMAdvancedMsgListener)
    }


    fun getGroupConversations() {//获取会话列表
        unReadNummm = 0
        val convList: MutableList<ConversationBean> = arrayListOf()
        // Only the first 100 conversations from sequence 0 are requested, and later pages are
        // never fetched.
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(conList: V2TIMConversationResult?) {
                conList?.conversationList?.let {
                    it.forEach { item ->
                        if((item.type != V2TIMConversation.V2TIM_C2C && item.type != V2TIMConversation.V2TIM_GROUP) ||
                            (item.type == V2TIMConversation.V2TIM_GROUP && (item.groupID == null || item.groupID == "" || !item.groupID.contains("_fans"))) ||
                            (item.type == V2TIMConversation.V2TIM_C2C && (item.userID == null || item.userID.contains("admin")))){
                            // Same rule as the live listener: only fans groups and non-admin
                            // one-to-one chats are kept.
                            return@forEach
                        }
                        buildConversation(item)?.let { conversationBean -> convList.add(conversationBean) }
                    }
                    // The list is posted even when empty, so the screen clears. It is not posted
                    // when conversationList is null.
                    conversationsLiveData.postValue(convList)
                    ImHelper.setConversationList(convList)
                }
            }
            // Errors are ignored, so observers keep the previous list.
            override fun onError(code: Int, desc: String?) {
            }
        })

    }
    /**
     * user_id takes the app uid of userID (the IM id without its prefix, as the chat and the delete
     * read it) for one-to-one chats and groupID otherwise. Content "[未知消息]" with
     * msgType 1 stays when the last message is missing or of an unhandled type.
     */
    private fun buildConversation(item: V2TIMConversation): ConversationBean {
        val conversationBean = ConversationBean()
        if (item.userID != null){
            conversationBean.user_id = TCUtils.delImPrefixForString(item.userID)
        }else{
            conversationBean.user_id = item.groupID
        }
        conversationBean.identifier = item.conversationID
        conversationBean.unReadNum = item.unreadCount.toLong()
        conversationBean.nickname = item.showName
        conversationBean.groupName = item.showName
        conversationBean.face = item.faceUrl
        conversationBean.gender = 1
        conversationBean.relation = 1
        conversationBean.content = "[未知消息]"
        conversationBean.msgType = 1
        conversationBean.setConversationType(item.type)

        // Unread counts 3 and 5 give 8. The value is pushed after every conversation, so the last
        // push is the full total.
        unReadNummm = (conversationBean.unReadNum + unReadNummm).toInt()
        ImHelper.setNewMsgNum(unReadNummm)
        try {
            val message = item.lastMessage
            // A null lastMessage throws here, and the catch leaves time unset.
            conversationBean.time = message?.timestamp!!
            // msgType codes: 1 text, 2 image, 3 voice, 4 face. Custom messages take their type and
            // text from MsgUtils.
            if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {//文字消息
                val elem = message.textElem
                conversationBean.msgType = 1
                conversationBean.content = elem.text
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {//图片消息
                conversationBean.msgType = 2
                conversationBean.content = "[图片]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_FACE){//表情消息
                conversationBean.msgType = 4
                conversationBean.content= "[表情]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND){//语音消息
                conversationBean.msgType = 3
                conversationBean.content= "[语音]"
            } else if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                val msgBean = MsgUtils.handleCustomMsg(message)
                conversationBean.msgType = msgBean.msgType
                conversationBean.content = msgBean.txtContent
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return conversationBean
    }

    /**
     * Returns true without waiting for the deletion result.
     */
    fun deleteConversationAndLocalMsgs(peer:String):Boolean{//删除会话并删除本地的聊天记录
        V2TIMManager.getConversationManager().deleteConversation(peer,null)
        return true
    }

    fun delGroupConversation(peer: String){
        V2TIMManager.getConversationManager().deleteConversation(peer,null)
    }
}
