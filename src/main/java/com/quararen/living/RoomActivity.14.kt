package com.quararen.living

import android.graphics.Color
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.noober.background.drawable.DrawableCreator
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.NormalMsg
import com.quararen.base.callback.ImConnectListener
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.BarrageLine
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.MarqueeTextView
import com.quararen.base.weigdt.WaveView
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.adapter.GuardHeaderAdapter
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.MusicManager
import com.quararen.living.music.OnMusicIconListener
import com.quararen.living.view.MyMarqueeTextView
import com.scwang.smartrefresh.layout.util.DensityUtil
import java.util.ArrayList

@Route(path = "/liveroomm/LiverLiveRoomActivity")
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(),
    WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener,
    RoomMsgCallback {

    private var roomId: Long = 0

    private lateinit var mPresent: ViewGroup

    private lateinit var guardHeaderAdapter: GuardHeaderAdapter
    private lateinit var guardHeaders: ArrayList<UserInfo>

    private var lastClickTime: Long = 0

    /** Number of guards of the host, shown in the guard label. */
    private var retryCount = 0

    /** Stay time taken from the host info. */
    private var countdownSeconds = 60

    /**
     * Both states use the same 15 dp corner radius. Only fill, gradient, text and text colour
     * differ.
     */
    private fun updateFollowButton(followed: Boolean) {
        if (followed) {
            mPresent.findViewById<TextView>(R.id.follow_btn).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#33000000"))
                    .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                    .build()
                text = "已收藏"
                setTextColor(Color.parseColor("#FF999999"))
            }

        } else {
            mPresent.findViewById<TextView>(R.id.follow_btn).apply {
                background = DrawableCreator.Builder()
                    .setSolidColor(Color.parseColor("#ffffff"))
                    .setGradientAngle(270)
                    .setCornersRadius(DensityUtil.dp2px(15f).toFloat())
                    .build()
                text = "收藏"
                setTextColor(Color.parseColor("#FF672BFF"))
            }
        }
    }


    private fun showEggyMessage(msg: NormalMsg) {
        val fullServiceView: View = View.inflate(this, R.layout.chatting_full_service_eggy, null)
        fullServiceView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).text =
            Html.fromHtml(
                "恭喜 " +
                        "<font color='#FFCA00'>" + msg.nickname + "</font>" +
                        "从寻宝获得价值 <font color='#FFCA00'>" + msg.grab_coin + "</font> 金币的" +
                        "<font color='#FFCA00'>" + msg.prop + "</font>"
            )
        // The stay time is set before the barrage is shown, so this message stays for 5000 ms.
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).setStayTime(5000)
        mPresent.findViewById<BarrageLine>(R.id.gift_fv).showBarrage(fullServiceView)
        // Scrolling starts only after the view has been handed to the barrage line.
        fullServiceView.findViewById<MarqueeTextView>(R.id.tv_eggy_content).startScroll()
    }


    private fun updateRoomInfo(data: ChatRoomInfo) {
        // The station layout replaces the common top bar. The follow button is hidden here
        // whatever its followed state.
        mPresent.findViewById<ConstraintLayout>(R.id.common_top_layout).visibility =
            View.GONE
        mPresent.findViewById<ConstraintLayout>(R.id.station_toolbar).visibility =
            View.VISIBLE
        mPresent.findViewById<LinearLayout>(R.id.station_top_layout).visibility =
            View.VISIBLE
        mPresent.findViewById<ConstraintLayout>(R.id.station_input_layout).visibility =
            View.VISIBLE
        mPresent.findViewById<TextView>(R.id.follow_btn).visibility =
            View.GONE
        AudioRoomManager.mRoomGoodNumber = data.joinChatBean.host_info.room_good_number
        AudioRoomManager.setContribute(data.joinChatBean.host_info.popularity_int)
        // Both fields are overwritten on every room update, so earlier values do not survive.
        countdownSeconds = data.joinChatBean.host_info.stay_time
        retryCount = data.joinChatBean.host_info.guard_num

        // On rejoin the music icon is restored only when a track is loaded and the icon is
        // currently hidden. In every other case its animation is cleared and it is hidden.
        if (AudioRoomManager.isReJoin()) {
            if (MusicManager.get().getCurrentMusic() != null && mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility == View.GONE) {
                onMusicIconChanged(MusicManager.get().isPlaying())
            } else {
                mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
                mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility =
                    View.GONE
            }
        } else {
            mPresent.findViewById<ImageView>(R.id.station_music_iv).clearAnimation()
            mPresent.findViewById<ImageView>(R.id.station_music_iv).visibility =
                View.GONE
        }
        // The host never gets the send-gift button.
        mPresent.findViewById<ImageView>(R.id.station_send_gift_btn).visibility =
            if (AudioRoomManager.isRoomHost()) View.GONE else View.VISIBLE

        // A host always sees the guard count. A viewer whose ownInfo.is_guard is -1 sees the
        // prompt instead. The cast runs only for non-hosts and throws if roomSession is null or
        // not a ChatRoomInfo.
        mPresent.findViewById<TextView>(R.id.guard_anchor_tv).text =
            if (AudioRoomManager.isRoomHost()) {
                "${retryCount}人守护"
            } else if ((AudioRoomManager.roomSession as ChatRoomInfo).ownInfo.is_guard == -1)
                "守护主播"
            else
                "${retryCount}人守护"
        ImgUtil.loadCropped(
            this,
            data.joinChatBean.host_info.guard_first,
            mPresent.findViewById<CircleImage>(R.id.guard_star_header_iv),
            R.drawable.chatting_mic_default
        )

        // Energy is popularity plus five per online viewer. With popularity 100 and 3 online the
        // label reads "能量：115".
        val msg = "能量：" + (data.joinChatBean.host_info.popularity_int + data.joinChatBean.host_info.online_int * 5)
        val builder = SpannableString(msg)
        // Only indices 0 and 1 are coloured, the two-character label. The colon and the number
        // keep the default colour.
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#53DDEA")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mPresent.findViewById<TextView>(R.id.power_tv).text = builder
        // A room_good_number of 0 means there is no good number, so the session room id is shown
        // and no icon is drawn. Any other value is shown with the good-number icon.
        mPresent.findViewById<TextView>(R.id.station_room_id).text =
            "ID：${if (data.joinChatBean.host_info.room_good_number == 0) AudioRoomManager.roomSession?.getRoomId() else data.joinChatBean.host_info.room_good_number}"
        mPresent.findViewById<TextView>(R.id.station_room_id).setCompoundDrawablesWithIntrinsicBounds(
            if (data.joinChatBean.host_info.room_good_number == 0) 0 else R.drawable.chatting_room_icon_liang,
            0,
            0,
            0
        )
        mPresent.findViewById<TextView>(R.id.station_chat_online_num).text =
            data.joinChatBean.host_info.online_int.toString() + "观看"
        if (AudioRoomManager.isRoomHost()) {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.VISIBLE
            mPresent.findViewById<TextView>(R.id.station_follow_btn).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_apply_list_btn)
        } else {
            mPresent.findViewById<TextView>(R.id.live_time_tv).visibility = View.GONE
            mPresent.findViewById<ImageView>(R.id.station_mic_go_btn)
                .setImageResource(R.drawable.chatting_radio_up_to_mic)
        }
        mPresent.findViewById<MyMarqueeTextView>(R.id.station_main_tv).text =
            data.joinChatBean.host_info.name
        // Slot 0 always exists: the first mic user replaces the empty placeholder, later users are
        // appended. With a null or empty mic_list the list holds one blank UserInfo, so its size
        // is never below one.
        guardHeaders.clear()
        guardHeaders.add(UserInfo())
        data.joinChatBean.mic_list?.forEachIndexed { index, userInfo ->
            if (index == 0) {
                guardHeaders.set(index, userInfo)
            } else {
                guardHeaders.add(userInfo)
            }
        }
        guardHeaderAdapter.notifyDataSetChanged()
        // The wave is shown only when rejoining.
        mPresent.findViewById<WaveView>(R.id.station_mic_water).visibility =
            if (AudioRoomManager.isReJoin()) View.VISIBLE else View.GONE
    }
}
