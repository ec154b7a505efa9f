package com.quararen.living

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.fenrinor.asbroom.audiolive.AbsAudioRoomActivity
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.quararen.base.been.ChatRoomInfo
import com.quararen.base.been.room.EnterRoomBean
import com.quararen.base.callback.ImConnectListener
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.living.callback.MicClickListener
import com.quararen.living.callback.RoomMsgCallback
import com.quararen.living.callback.ShowUserCardListener
import com.quararen.living.callback.WordClickListener
import com.quararen.living.music.OnMusicIconListener
import com.galmeto.base.utils.Utility
import com.scwang.smartrefresh.layout.util.DensityUtil

@Route(path = "/liveroomm/LiverLiveRoomActivity")
@NBSInstrumented
class RoomActivity : AbsAudioRoomActivity<ChatRoomInfo>(), WordClickListener, MicClickListener,
    C2CimMsgListener, ShowUserCardListener, OnMusicIconListener, ImConnectListener, RoomMsgCallback {
    private var lastClickTime = 0L
    private lateinit var mPresent: ViewGroup
    @vm
    lateinit var roomVm: RoomVm
    private var lastEventTime = 0L

    private fun updatePkStatus(bean: EnterRoomBean.RoomPkInfoBean) {
        //更新pk进度
        val diff = bean.red_amount.toInt() - bean.blue_amount.toInt()
        // Status 1 and 2 show a live PK, 3 shows the result, and 0 hides the panel. Any other
        // status leaves the views as they are.
        when(bean.status){
            //pk状态 3pk结束
            1,2->{
                // These layout params are fetched once and shared by the timer callbacks. The
                // callbacks change the margin and then assign the params back so the new margin
                // takes effect.
                val thumbLp = mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                    .layoutParams as ConstraintLayout.LayoutParams
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.VISIBLE
                mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_con_img)
                // end_time is a count of seconds left, and "0" means there is no countdown. For
                // example, "90" runs a 90,000 ms timer that ticks every 1,000 ms.
                if (!TextUtils.equals(bean.end_time,"0")) {
                    object : CountDownTimer(bean.end_time.toLong() * 1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setVisibility(View.VISIBLE)
                            // While the countdown runs, the progress thumb sits 3 down and the
                            // larger background is shown. When it finishes, the thumb moves to 7
                            // and the small background is used.
                            thumbLp.topMargin = DensityUtil.dp2px(3f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = thumbLp
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_bg)
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setText("倒计时：" + Utility.secToTime2(millisUntilFinished / 1000))
                        }

                        override fun onFinish() {
                            mPresent.findViewById<TextView>(R.id.tv_office_pk_time).setVisibility(View.GONE)
                            thumbLp.topMargin = DensityUtil.dp2px(7f)
                            mPresent.findViewById<ImageView>(R.id.iv_pk_progress)
                                .layoutParams = thumbLp
                            mPresent.findViewById<ImageView>(R.id.iv_pk_bg)
                                .setBackgroundResource(R.drawable.pk_content_small_bg)
                        }
                    }.start()
                }


                // This room is on the red side only when red_id equals the current session's
                // roomId. With no session, roomId is null, so the room is treated as blue unless
                // red_id is null too.
                if (TextUtils.equals(bean.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                    }
                } else {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                    }
                }
            }
            3->{
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.VISIBLE
                // There is no "0" check here, so an end_time of "0" finishes at once and hides the
                // panel straight away. Otherwise the result stays shown for end_time seconds.
                object : CountDownTimer(bean.end_time.toLong() * 1000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.GONE
                    }
                }.start()
                if (TextUtils.equals(bean.red_id,AudioRoomManager.getRoomSession()?.roomId)) {
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_red2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)

                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw2)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                } else {
                    // On the blue side the outcome is reversed: a red lead (diff > 0) is a loss
                    // and a red deficit is a win.
                    if (diff>0) {
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_lose_img)
                    }else if (diff<0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_blue1)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_win_img)
                    }else if (diff==0){
                        mPresent.findViewById<ImageView>(R.id.iv_pk_progress).setBackgroundResource(R.drawable.pk_pb_draw)
                        mPresent.findViewById<ImageView>(R.id.iv_pk_state).setBackgroundResource(R.drawable.pk_title_draw_img)
                    }
                }
            }

            0->{
                mPresent.findViewById<ConstraintLayout>(R.id.ll_pk).visibility = View.GONE
            }
        }
    }

}
