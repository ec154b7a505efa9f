package com.quararen.living

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.StringUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.dialog.RoomNoticePopupWindow
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MicView
import org.jetbrains.anko.backgroundResource
import org.libpag.PAGView

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener,
	MicClickListener, C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {

	private var roomId = 0L
	private lateinit var mPresent : ViewGroup
	private var lastTime = 0L
	private var count = 0
	private var inputText = ""

	/**
	 * mPresent is lateinit, so calling this before it is assigned throws.
	 */
	private fun bindRoomInfo(roomInfo: ChatRoomInfo) {
		mPresent.findViewById<ConstraintLayout>(R.id.input_layout).visibility = View.VISIBLE
		mPresent.findViewById<FrameLayout>(R.id.toolbar).visibility = View.VISIBLE

		mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility = View.VISIBLE
		mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility = View.GONE
		mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility = View.GONE
		mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility = View.GONE



		// On a rejoin, the music icon is restored only when a track is loaded and the icon is
		// still hidden. In every other case, including a first join, it stays hidden with its
		// animation cleared.
		if (AudioRoomManager.isReJoin()) {
			if (MusicManager.instance.getCurrentMusic() != null && mPresent.findViewById<ImageView>(R.id.music_iv).visibility == View.GONE) {
				onMusicIconChanged(MusicManager.instance.isPlaying)
			} else {
				mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
				mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
			}
		} else {
			RoomNoticePopupWindow(this, mPresent.findViewById<TextView>(R.id.notice_tv), roomInfo.getJoinChatBean().host_info.getNote(), true)
			mPresent.findViewById<ImageView>(R.id.music_iv).clearAnimation()
			mPresent.findViewById<ImageView>(R.id.music_iv).visibility = View.GONE
		}

		if (AudioRoomManager.isRoomHost()) {
			mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.GONE
			mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.GONE
		} else {
			mPresent.findViewById<TextView>(R.id.follow_btn).visibility = View.VISIBLE
			mPresent.findViewById<ImageView>(R.id.mic_go_btn).visibility = View.VISIBLE
		}
		AudioRoomManager.setChatMode(roomInfo.getJoinChatBean().host_info.way)
		AudioRoomManager.setMRoomGoodNumber(roomInfo.getJoinChatBean().host_info.room_good_number)
		// A room_good_number of 0 means there is no special number, so the session room id is
		// shown instead.
		if (roomInfo.getJoinChatBean().host_info.room_good_number == 0) {
			mPresent.findViewById<TextView>(R.id.room_id).visibility = View.VISIBLE
			mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.GONE
			mPresent.findViewById<TextView>(R.id.room_id).setText("ID:" + AudioRoomManager.getRoomSession()?.roomId)
		} else {
			mPresent.findViewById<TextView>(R.id.room_id).visibility = View.GONE
			mPresent.findViewById<TextView>(R.id.room_id_liang).visibility = View.VISIBLE
			mPresent.findViewById<TextView>(R.id.room_id_liang).setText(roomInfo.getJoinChatBean().host_info.room_good_number.toString())
		}

		mPresent.findViewById<MarqueeTextView>(R.id.main_tv).setText(roomInfo.getJoinChatBean().host_info.name)
		mPresent.findViewById<MarqueeTextView>(R.id.main_tv).startScroll()
		// Example: online_int 120 shows "120观看".
		mPresent.findViewById<TextView>(R.id.chat_online_num).setText(roomInfo.getJoinChatBean().host_info.online_int.toString() + "观看")
		// The mic water effect is shown only on a rejoin.
		mPresent.findViewById<PAGView>(R.id.mic_water).visibility = if (AudioRoomManager.isReJoin()) View.VISIBLE else View.GONE
		if (UserInfoManager.instance.getUserInfo()?.certification == 1 && UserInfoManager.instance.getUserInfo()?.identify_status != 2) {
			showAttestationTip()
		}
	}

	private fun bindHostInfo(hostInfo: UserInfo) {
		mPresent.findViewById<ConstraintLayout>(R.id.host_info_layout).visibility = View.VISIBLE
		val charm = (if (AudioRoomManager.getRoomSession()?.charmType == 0) StringUtil.formatNumber(hostInfo.mike) else StringUtil
				.formatNumber(hostInfo.own_mike))
		mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text = charm
		// The charm source follows charmType: 0 uses mike, any other value or a missing session
		// uses own_mike. A value of zero or more gets the red icon and a negative one gets the
		// blue; for example, own_mike = -5 with charmType 1 shows blue.
		mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).setCompoundDrawablesRelativeWithIntrinsicBounds(
				if ((if (AudioRoomManager.getRoomSession()?.charmType == 0) hostInfo.mike else hostInfo.own_mike) >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue,
				0, 0, 0)
		// The background uses the same source and sign rule as the icon, so the two always agree.
		mPresent.findViewById<LinearLayout>(R.id.host_charm_layout).backgroundResource = if ((if (AudioRoomManager.getRoomSession()?.charmType == 0)
								hostInfo.mike
							else
								hostInfo.own_mike) >= 0) R.drawable.chatting_bg_charm else R.drawable.chatting_bg_charm_blue
		ImgUtil.loadWebpGif(this, hostInfo.avatar, mPresent.findViewById<ImageView>(R.id.host_icon_iv))
		// Order matters here: bindHostMic gets the charm text read back from host_charm_tv, so it
		// must run after that text is set above. The host mic is bound only when inputText equals
		// the host uid, and inputText is cleared first so a later call with the same host skips
		// this.
		if (TextUtils.equals(inputText, hostInfo.uid.toString())) {
			inputText = ""
			mPresent.findViewById<MicView>(R.id.mic_rv).bindHostMic(hostInfo, mPresent.findViewById<TextView>(R.id.tv_homeowner_bg),
					mPresent.findViewById<DCBTextView>(R.id.host_charm_tv).text.toString())
		}
		if (TextUtils.isEmpty(hostInfo.seat_frame)) {
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.GONE
		} else {
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).visibility = View.VISIBLE
			// Clears any previous background before the frame image loads.
			mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv).setBackgroundResource(0)
			ImgUtil.loadWebpGif(this, hostInfo.seat_frame, mPresent.findViewById<SimpleDraweeView>(R.id.host_seat_iv), Int.MAX_VALUE)
		}
		mPresent.findViewById<TextView>(R.id.host_name_tv).text = (hostInfo.nickname)
		// State 0 always shows offline, whatever status holds. When online, only status 2 shows
		// the disabled-mic background.
		if (hostInfo.state == 0) {
			mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_host_offline)
		} else {
			if (hostInfo.status != 2) {
				mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_transparent)
			} else {
				mPresent.findViewById<TextView>(R.id.host_status).setBackgroundResource(R.drawable.chatting_mic_disable)
			}
		}
	}

}
