package com.quararen.living

import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.been.room.RoomUserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.commonbz.UserVm
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.WordListAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.MicNumberManager
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RoomRankDialog
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import com.galmeto.base.widget.AnimationFactory

// Members used here that are declared elsewhere in the class:
// private fun updateMicButtons()
// private fun syncPkTime()
// private fun setMicList2(list: ArrayList<UserInfo>)
// private fun updateChatMode(info: RoomUserInfo)
// private fun updateApplyListState(info: RoomUserInfo)
// val pkManager: PkManager
@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener,
    MicClickListener,
    C2CimMsgListener,
    ShowUserCardListener,
    OnMusicIconListener,
    ImConnectListener,
    RoomMsgCallback {

    private var roomRankDialog: RoomRankDialog? = null
    /**
     * 管理送礼部分的动画对象
     */
    private var animationFactory: AnimationFactory? = null

    private var  autoScrollEnabled = true
    private var countDownTimer: CountDownTimer? = null
    private lateinit var mPresent: ViewGroup
    private var roomId=0L
    private var inputText = ""

    private var wordListAdapter: WordListAdapter? = null
    @vm
    lateinit var userVm: UserVm
    @vm
    lateinit var channelVm: ChannelVm
    @vm
    lateinit var roomVm: RoomVm
    private var guardHeaders: ArrayList<UserInfo>? = null
    private var micUserInfos: List<UserInfo>? = null
    private var lastClickTime: Long =0L
    private var state = 0
    private var count = 0


    /**
     * Writes the list into the room session, refreshes the mic view, then redraws the PK panel and
     * notifies mic-count listeners.
     */
    private fun updateMicList(list: ArrayList<UserInfo>) {
        (AudioRoomManager.roomSession as ChatRoomInfo).micList = list
        // The follow id comes from inputText and is cleared right after, so it applies to this one
        // list update only.
        mPresent.findViewById<MicView>(R.id.mic_rv).setFollowUserId(inputText)
        inputText = ""

        mPresent.findViewById<MicView>(R.id.mic_rv).setData(list)
        mPresent.findViewById<MicView>(R.id.mic_rv).setVisibility(View.VISIBLE)
        mPresent.findViewById<TextView>(R.id.delay_tv).visibility = View.VISIBLE

        AudioRoomManager.roomSession?.let {
            // The PK panel is only drawn for roomType 1 while pkStatus is not the normal status,
            // and only once the mic list holds exactly 8 entries.
            if(it.roomType == 1 && (AudioRoomManager.roomSession?.pkStatus ?: 0) != PkType.status_in_normal.value){
                if((AudioRoomManager.roomSession as ChatRoomInfo).micList.size ==8){
                    (AudioRoomManager.roomSession as ChatRoomInfo).joinChatBean.pk_info.run {
                        // Without red team data nothing is drawn here; getPkTeamInfo is requested
                        // instead.
                        if(red == null) {
                            roomVm.getPkTeamInfo()
                        } else {
                            // PK and punish sync the timer after showing; punish end shows without
                            // a sync, and any other status draws nothing.
                            when (AudioRoomManager.roomSession?.pkStatus ?: 0) {
                                PkType.status_in_pk.value -> {
                                    pkManager.showPk(this)
                                    syncPkTime()
                                }
                                PkType.status_in_punish.value -> {
                                    pkManager.showPunish(this)
                                    syncPkTime()
                                }
                                PkType.status_in_punish_end.value -> {
                                    pkManager.showPunishEnd(this)
                                }
                            }
                        }
                    }
                }

            }
        }

        // Listeners get the count the MicView holds after setData, not the size of the incoming
        // list.
        MicNumberManager.getListeners().forEach {
            it.onMicNumberChanged(mPresent.findViewById<MicView>(R.id.mic_rv).data.size)
        }
        mPresent.findViewById<TextView>(R.id.delay_tv).text = "10ms"
    }

    private fun dispatchMicList(mic: ArrayList<UserInfo>) {
        micUserInfos = mic
        // roomType 2 goes to setMicList2, and every other or missing type goes to updateMicList.
        // micUserInfos is stored in both cases.
        when (AudioRoomManager.roomSession?.roomType == 2) {
            true -> {
                setMicList2(mic)
            }
            else -> updateMicList(mic)
        }
    }

    private fun applyRoomUserInfo(u: RoomUserInfo) {

        // The AudioRoomManager fields are set before the branch and before updateMicButtons, so
        // those later calls run after the new role, screen and position are in place.
        AudioRoomManager.userRole = u.is_manager
        AudioRoomManager.mCloseChat = u.screen
        AudioRoomManager.micPosition = u.type
        UserInfoManager.getUserInfo().setAccountLuckCoin(u.lucky)

        when (AudioRoomManager.roomSession?.roomType == 2) {
            true -> {
                updateChatMode(u)

            }
            else -> updateApplyListState(u)
        }

        updateMicButtons()

    }


    private fun showChestBarrage(msg: NormalMsg) {
        val fullView: View = View.inflate(this, R.layout.chatting_full_service_goddess, null)
        fullView.findViewById<MarqueeTextView>(R.id.tv_content).text =
            Html.fromHtml(
                "<font color='#E4B9E8'>恭喜</font>${msg.nickname}" +
                        "<font color='#E4B9E8'>送出</font>" +
                        "${msg.grab_name}" +
                        "<font color='#ffec2b'>${msg.chest_name}</font>,<font color='#E4B9E8'>开出</font>" +
                        "<font color='#ffec2b'>${msg.grab_name}</font>"
            )
        // The stay time is set before the view is added, and the marquee starts only after the
        // text is set and the view is added.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).addBarrage(fullView)
        fullView.findViewById<MarqueeTextView>(R.id.tv_content).startMarquee()
        //开宝箱
    }

}
