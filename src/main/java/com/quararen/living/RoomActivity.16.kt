package com.quararen.living

import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.WebTransportModel
import com.quararen.base.been.im.Msg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.callback.ImConnectManager
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.DoubleClickUtil
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.LiveRoomListenerManager
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.GoldEggNewDialog
import com.quararen.living.dialog.PersonUserCardDialog
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.ChatLineRecyclerView
import com.galmeto.base.dialog.WebBottomFragmentDialog2
import com.galmeto.base.widget.AnimationFactory

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

    private var lastClickTime = 0L
    private var startTime = 0L

    private var retryCount = 0
    private var count = 0
    private var currentPosition = 0
    private var countDownSeconds = 60

    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private var hostInfo2: UserInfo? = null

    private var kissBean: EnterRoomBean.KissBean? = null

    @vm
    lateinit var userVm: UserVm

    @vm
    lateinit var channelVm: ChannelVm

    @vm
    lateinit var roomVm: RoomVm

    private var wordListAdapter: WordListAdapter? = null
    private lateinit var personUserCardDialog: PersonUserCardDialog

    private var webBottomDialog: WebBottomFragmentDialog2? = null
    private var animationFactory: AnimationFactory? = null

    // 根据守护、房管和贵族身份决定聊天模式
    private fun updateChatMode(roomUserInfo: RoomUserInfo){
        // Guard or room manager with noble status gives mode 0, guard or manager without it gives
        // 3, and a plain user gives 2 if noble, else 4. Throws if no current user is stored.
        AudioRoomManager.chatMode = when {
            (roomUserInfo.is_guard != -1 || AudioRoomManager.isRoomManager()) && UserInfoManager.get()!!.noble_status -> 0
            roomUserInfo.is_guard == -1 && !AudioRoomManager.isRoomManager() -> {
                if (UserInfoManager.get()!!.noble_status) {
                    2
                } else {
                    4
                }
            }
            else -> 3
        }
        // The host does not get a follow button state.
        if (!AudioRoomManager.isRoomHost()){
            updateFollowButton(roomUserInfo.is_follow == 1)
        }
    }

    private fun isWordListAtBottom(): Boolean {
        val layoutManager: LinearLayoutManager = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).layoutManager as LinearLayoutManager // 获取 RecyclerView 的 LayoutManager
        val childCount: Int = layoutManager.childCount
        val itemCount: Int = layoutManager.itemCount
        val lastVisibleItemPosition: Int = layoutManager.findLastVisibleItemPosition()
        val state = mPresent.findViewById<ChatLineRecyclerView>(R.id.word_list).scrollState

        // At bottom when every item fits on screen, or when the scroll is idle and the last
        // visible item is within the last four. For example, with 50 items, a last visible
        // position of 46 counts.
        return if (childCount >= itemCount) {
            count = 0
            true
        }else if (lastVisibleItemPosition >= itemCount - 4 && state == RecyclerView.SCROLL_STATE_IDLE) {
            count = 0
            true
        } else {
            // Records the last index only on the first call after leaving the bottom. It keeps
            // that value until the list is back at the bottom.
            if (count == 0){
                count = itemCount - 1
            }
            false
        }
    }

    override fun onUserInfoClick(view: View, userInfo: UserInfo) {
        // Ignores rapid repeat clicks.
        if (DoubleClickUtil.isSingleClick()) {
            showUserCard(userInfo)
        }
    }

    /**
     * 显示自定义消息，如获奖
     */

    override fun onRoomMsg(type: MsgType, roomId: String) {
        when (type) {
            MsgType.WINNING_MSG -> GoldEggNewDialog().show(supportFragmentManager)
            else -> {
            }
        }
    }

    private fun sendActionMsg(type: MsgType) {
        if (type == MsgType.RADIO_ATTENTION) {
            // An attention message is only added while isFollow() is 0. All other types are always
            // added.
            if (AudioRoomManager.isFollow() == 0) {
                val m = MsgBean().apply {
                    userAction = type.value
                }
                val msg = Msg().apply {
                    chatId = AudioRoomManager.roomSession!!.roomId
                    // apply changes the owner object held by the LiveData, so user_role stays 2
                    // there too. Throws if the owner info or room session is not loaded yet.
                    fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                        user_role = 2
                    }
                    toUserInfo = UserInfo()
                    content = ""
                }
                m.msg = msg
                channelVm.addActionMsg(m)
                showActionMsg(m)
            }
        } else {
            val m = MsgBean().apply {
                userAction = type.value
            }
            val msg = Msg().apply {
                chatId = AudioRoomManager.roomSession!!.roomId
                fromUserInfo = roomVm.houseOwnerInfoLiveData.value!!.apply {
                    user_role = 2
                }
                toUserInfo = UserInfo()
                content = ""
            }
            m.msg = msg
            channelVm.addActionMsg(m)
            showActionMsg(m)
        }
    }

    /**
     * Reuses one dialog instance. The isAdded check stops a second show while it is already
     * attached.
     */
    @Synchronized
    fun showWebDialog(webModel: WebTransportModel?) {
        if (webBottomDialog == null) {
            webBottomDialog = WebBottomFragmentDialog2()
        }
        webBottomDialog?.setLayout(R.layout.dialog_fragment_liveroom_web)
        webBottomDialog?.run {
            if (!this.isAdded) {
                this@run.setWebModel(webModel)
                this@run.show(supportFragmentManager)
            }
        }
    }

    override fun showUserCard(bean: UserInfo) {
        // Builds a new card for every click and replaces the previous reference.
        personUserCardDialog = PersonUserCardDialog(bean, this)
        personUserCardDialog.setMoreListener(object : PersonUserCardDialog.PersonalClickMoreListener {
            override fun onMoreClick() {
                giftDialog.show(supportFragmentManager)
                // Sets data after show, using the current host, mic users and kiss bean, which may
                // be null.
                giftDialog.setData(hostInfo2, micUserInfos, kissBean)
            }
        })
        personUserCardDialog.show(supportFragmentManager)
    }

    private fun releaseResources() {
        // The timer is cancelled first, then state is cleared and this activity is removed from
        // the listener managers.
        countDownTimer?.cancel()
        roomVm.clear()
        channelVm.clear()
        clearGiftListeners()
        detach()
        LiveRoomListenerManager.removeListener(this)
        MusicManager.getInstance().release()
        ImConnectManager.removeListener(this)
        animationFactory?.onDestroy()
        // Clearing the field makes a repeated release skip the animation teardown.
        animationFactory = null
    }

}
