package com.quararen.living.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.ut.TimeUtil
import com.quararen.living.R
import com.quararen.living.callback.MicClickListener

/**
 * The voice room's 8-seat mic area (two rows of four), with the PK timer and the PK rank entry.
 */
class MicView : BaseMicView {
    override val layoutId: Int
        get() = R.layout.chatting_view_mic

    private var pkTimer: CountDownTimer? = null

    /** The PK rank entry; shown while a PK runs. */
    val pkRank: TextView? get() = view.findViewById(R.id.pk_rank_tv)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun hasEmptyMic(): Boolean = hasEmptySeat()

    fun setMicClickListener(listener: MicClickListener?) = setOnMicClickListener(listener)

    fun refreshMike(msg: MikeMsg) = updateItemMike(msg)

    fun refreshCharmMike(msg: MikeMsg) = updateCapAndPersonalMike(msg)

    fun refreshHat(msg: HatChangeMsg) = updateHat(msg)

    fun getViewByUid(uid: Int): ImageView? = getMicIcon(uid)

    /** Seat art, MVP badges and the rank entry follow the room's PK phase. */
    fun refreshPkStatus() {
        updateMicIcons()
        updateMicMvps()
        val inPk = AudioRoomManager.pkType != PkType.status_in_normal
        pkRank?.visibility = if (inPk) View.VISIBLE else View.GONE
        if (!inPk) stopPkTimer()
    }

    /** Counts the PK (or punishment) time left, in milliseconds, down on the timer. */
    fun setPkRestTime(restMillis: Long) = startPkTimer(restMillis, "")

    /** Counts the PK's overtime, in milliseconds, down on the timer. */
    fun startPkOvertime(restMillis: Long) = startPkTimer(restMillis, "加时 ")

    private fun startPkTimer(restMillis: Long, label: String) {
        stopPkTimer()
        val timeTv = view.findViewById<TextView>(R.id.pk_time_tv)
        timeTv.visibility = View.VISIBLE
        pkTimer = object : CountDownTimer(restMillis, 1000) {
            override fun onTick(left: Long) {
                timeTv.text = label + TimeUtil.formatSeconds((left / 1000).toInt())
            }

            override fun onFinish() {
                timeTv.visibility = View.GONE
            }
        }.start()
    }

    private fun stopPkTimer() {
        pkTimer?.cancel()
        pkTimer = null
        view.findViewById<TextView>(R.id.pk_time_tv).visibility = View.GONE
    }

    /** Joined following the host: the guide points at the host's seat with its charm. */
    fun bindHostMic(hostInfo: UserInfo, hostView: View, charm: String) = showGuideForUser(hostInfo, hostView, charm)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pkTimer?.cancel()
    }
}
