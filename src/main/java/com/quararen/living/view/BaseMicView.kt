/*
 * Renders up to eight microphone seats of an audio room from a list of UserInfo. Each list index
 * is bound to the view at the same index in parallel view arrays, which initViews builds once from
 * the subclass's layoutId. setData replaces the list and calls bindMic, and through it updateItem,
 * for every seat. Later messages patch single pieces in place: charm values, hats, emojis, MVP
 * badges and speaking waves. Seat rendering also reads global AudioRoomManager and PkManager state
 * such as charmType and pkType. A coroutine started in every constructor decrements each seat's
 * countdown once per second until the view is detached.
 */
package com.quararen.living.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.PkType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.EmojiItemBean
import com.quararen.base.been.im.HatChangeMsg
import com.quararen.base.been.im.MikeMsg
import com.quararen.base.utils.HatUtils
import com.quararen.base.utils.ImgUtil
import com.quararen.base.utils.ScreenUtil
import com.quararen.base.utils.StringUtil
import com.quararen.ut.TimeUtil
import com.quararen.base.weigdt.DCBTextView
import com.quararen.living.R
import com.quararen.living.callback.MicClickListener
import com.quararen.living.pk.PkLevelLottieView
import com.quararen.living.pk.PkManager
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.qw.curtain.lib.Curtain
import com.qw.curtain.lib.IGuide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import org.libpag.PAGView

/**
 * 麦位列表视图基类
 */
abstract class BaseMicView : FrameLayout {
    /**
     * Handle for the per-second countdown loop started by openMicTimer; cancelled in
     * onDetachedFromWindow.
     */
    private var timerJob: Job? = null
    /**
     * Receives taps on seat layouts. The click handlers dereference it with !!, so a listener must
     * be set before a seat that has data is tapped.
     */
    private var micClickListener: MicClickListener? = null
    /**
     * Seat data where index i is seat number i + 1. setData replaces it wholesale, while the
     * update methods and the timer mutate its elements in place.
     */
    var micList: ArrayList<UserInfo> = ArrayList()
        private set
    /** 魅力榜排序列表 */
    private val charmSortedList = ArrayList<UserInfo>()
    /**
     * Context captured in initViews and used later for image loading and the guide overlay.
     */
    private var viewContext: Context? = null
    /**
     * Every view array from here to mMicMvps holds exactly eight views in seat order, filled by
     * initViews, so index i always addresses seat i + 1.
     */
    private lateinit var micSeats: Array<SimpleDraweeView>
    private lateinit var btnShapeCircles: Array<TextView>
    private lateinit var micTexts: Array<TextView>
    private lateinit var micLayouts: Array<ConstraintLayout>
    private lateinit var waterWaveViews: Array<PAGView?>
    private lateinit var micIcons: Array<ImageView?>
    private lateinit var emojiViews: Array<SimpleDraweeView?>
    private lateinit var bigEmojiViews: Array<SimpleDraweeView?>
    private lateinit var micLocks: Array<ImageView?>
    private lateinit var micStatuses: Array<TextView?>
    private lateinit var micCharmTvs: Array<DCBTextView>
    lateinit var mMicPkLevel: Array<PkLevelLottieView>
    lateinit var mMicCharmBg: Array<LinearLayout>
    private lateinit var micCaps: Array<ImageView?>
    private lateinit var stopwatches: Array<TextView?>
    lateinit var mMicMvps: Array<ImageView?>

    /**
     * Placeholder avatars for empty seats while pkType is status_in_normal, indexed by seat
     * position, so the position must be 0..7.
     */
    private val defaultMicIcons = listOf(
        R.drawable.chatting_room_mic_default_1,
        R.drawable.chatting_room_mic_default_2,
        R.drawable.chatting_room_mic_default_3,
        R.drawable.chatting_room_mic_default_4,
        R.drawable.chatting_room_mic_default_5,
        R.drawable.chatting_room_mic_default_6,
        R.drawable.chatting_room_mic_default_7,
        R.drawable.chatting_room_mic_default_8
    )

    /**
     * Alternative empty-seat avatars, used whenever pkType is anything other than
     * status_in_normal; indexed the same way.
     */
    private val vacancyIcons = listOf(
        R.drawable.voice_img_vacancy1_n,
        R.drawable.voice_img_vacancy2_n,
        R.drawable.voice_img_vacancy3_n,
        R.drawable.voice_img_vacancy4_n,
        R.drawable.voice_img_vacancy5_n,
        R.drawable.voice_img_vacancy6_n,
        R.drawable.voice_img_vacancy7_n,
        R.drawable.voice_img_vacancy8_n
    )

    /**
     * Root inflated from layoutId and added as this frame's only child; every seat widget is
     * looked up inside it.
     */
    lateinit var view: View

    /**
     * 布局 ID
     */
    abstract val layoutId: Int

    /**
     * layoutId is read here, during the superclass constructor and before subclass fields are
     * initialized, so an override must not depend on subclass state. Views are inflated before the
     * timer starts because the timer writes to stopwatches.
     */
    constructor(context: Context) : super(context) {
        initViews(getContext())
        openMicTimer()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(getContext())
        openMicTimer()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(getContext())
        openMicTimer()
    }

    /**
     * Loops forever on a background dispatcher, waking each second and switching to the main
     * thread to decrement every positive countdown and refresh its label. A countdown of 0 stays
     * at 0. A seat at 3 shows 2, then 1, and is hidden on the third tick.
     */
    private fun openMicTimer() {
        timerJob = GlobalScope.launch {
            while (true) {
                delay(1000)
                // micList is read and views are written on the main thread, not on the background
                // worker.
                withContext(Dispatchers.Main) {
                    for (i in micList.indices) {
                        val countdown = micList[i].countdown
                        if (countdown > 0) {
                            micList[i].countdown = countdown - 1
                        }
                        // Called even when the countdown was already zero, so idle seats have
                        // their stopwatch re-hidden every second.
                        updateStopwatch(i, micList[i].countdown.toLong())
                    }
                }
            }
        }
    }

    /**
     * Returns the backing list itself, not a copy, so callers see and share the live UserInfo
     * objects.
     */
    fun getData(): ArrayList<UserInfo> {
        return micList
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the constructors call openMicTimer, so a view reattached after this point gets no
        // new countdown loop.
        timerJob?.cancel()
    }

    /**
     * Adopts the caller's list as the backing list without copying, so later edits made through
     * either reference are shared.
     */
    fun setData(userInfoList: ArrayList<UserInfo>) {
        this.micList = userInfoList
        // Exactly four entries hide the second seat area; any other size, eight included, shows
        // it.
        if (userInfoList.size == 4) {
            view.findViewById<ConstraintLayout>(R.id.mic_area2_layout).visibility = GONE
        } else {
            view.findViewById<ConstraintLayout>(R.id.mic_area2_layout).visibility = VISIBLE
        }
        // force = true makes bindMic rewrite the charm text, icon and background for every seat,
        // not just the seat details.
        userInfoList.forEachIndexed { index, userInfo ->
            bindMic(index, userInfo, true)

            //非重连时把表情清空
            if (!AudioRoomManager.isReJoin) {
                // Outside a rejoin the emoji views are hidden, which also reopens playEmoji for
                // those seats. During a rejoin they keep their current visibility.
                emojiViews[index]!!.visibility = GONE
                bigEmojiViews[index]!!.visibility = GONE
            }
        }

        // With charmType 1 the incoming list is also the charm source, so each seat's own_mike and
        // the hat are recomputed from it.
        if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession!!.charmType == 1) {
            updateCapAndPersonalMike(userInfoList)
        }
        this.invalidate()
    }

    /**
     * Applies seat-keyed charm totals. mikeMap keys are seat numbers as strings, so index 2 reads
     * key "3". A missing key leaves the seat untouched, and only seats whose value actually
     * changed have their text rewritten.
     */
    fun updateItemMike(msg: MikeMsg) {
        GlobalScope.launch(Dispatchers.Main) {
            for (i in micList.indices) {
                if (msg.mikeBean.mikeMap.containsKey("${i + 1}") && micList[i].mike != msg.mikeBean.mikeMap["${i + 1}"]!!
                        .toLong()
                ) {
                    micList[i].mike = msg.mikeBean.mikeMap["${i + 1}"]!!.toLong()
                    withContext(Dispatchers.Main) {
                        micCharmTvs[i].text =
                            StringUtil.longToK(micList[i].mike)
                    }
                }
            }
        }
    }

    /**
     * Shows the MVP badge only during the two punishment phases of a PK, and only on seats whose
     * uid equals PkManager's mvpUid. An mvpUid of 0, or any other pkType, hides every badge.
     */
    fun updateMicMvps() {
        for (i in micList.indices) {
            val micInfo = micList[i]
            if (PkManager.instance.mvpUid() != 0 && (AudioRoomManager.pkType == PkType.status_in_punish || AudioRoomManager.pkType == PkType.status_in_punish_end)) {
                if (PkManager.instance.mvpUid() == micInfo.uid) {
                    mMicMvps[i]!!.visibility = VISIBLE
                } else {
                    mMicMvps[i]!!.visibility = GONE
                }
            } else {
                mMicMvps[i]!!.visibility = GONE
            }
        }
    }

    /**
     * Touches only empty seats (blank avatar or uid <= 0), swapping their placeholder set to match
     * the current pkType; occupied seats keep their loaded avatars.
     */
    fun updateMicIcons() {
        for (i in micList.indices) {
            val micInfo = micList[i]
            if (TextUtils.isEmpty(micInfo.avatar) || micInfo.uid <= 0) {
                //没人麦位空麦位区分pk模式次进行展示
                if (AudioRoomManager.pkType == PkType.status_in_normal) {
                    micIcons[i]!!.setImageResource(defaultMicIcons[i])
                } else {
                    micIcons[i]!!.setImageResource(vacancyIcons[i])
                }
            }
        }
    }

    /**
     * Returns the avatar view of the first seat whose uid matches, or null when the uid is on no
     * seat.
     */
    fun getMicIcon(uid: Int): ImageView? {
        for (i in micList.indices) {
            val micInfo = micList[i]
            if (uid == micInfo.uid) {
                return micIcons[i]
            }
        }
        return null
    }

    /**
     * Inflates layoutId, collects eight views of each kind by fixed ids and wires the seat taps.
     * It then loads the speaking animation and attaches the root last.
     */
    private fun initViews(context: Context) {
        viewContext = context
        // Inflating with a null root means the layout root's XML layout params are not applied.
        view = LayoutInflater.from(context).inflate(layoutId, null)
        mMicCharmBg = arrayOf(
            view.findViewById(R.id.mic_charm_1_layout),
            view.findViewById(R.id.mic_charm_2_layout),
            view.findViewById(R.id.mic_charm_3_layout),
            view.findViewById(R.id.mic_charm_4_layout),
            view.findViewById(R.id.mic_charm_5_layout),
            view.findViewById(R.id.mic_charm_6_layout),
            view.findViewById(R.id.mic_charm_7_layout),
            view.findViewById(R.id.mic_charm_8_layout)
        )
        micCaps = arrayOf(
            view.findViewById(R.id.mic_1_cap),
            view.findViewById(R.id.mic_2_cap),
            view.findViewById(R.id.mic_3_cap),
            view.findViewById(R.id.mic_4_cap),
            view.findViewById(R.id.mic_5_cap),
            view.findViewById(R.id.mic_6_cap),
            view.findViewById(R.id.mic_7_cap),
            view.findViewById(R.id.mic_8_cap)
        )
        mMicPkLevel = arrayOf(
            view.findViewById(R.id.mic_1_pk_level),
            view.findViewById(R.id.mic_2_pk_level),
            view.findViewById(R.id.mic_3_pk_level),
            view.findViewById(R.id.mic_4_pk_level),
            view.findViewById(R.id.mic_5_pk_level),
            view.findViewById(R.id.mic_6_pk_level),
            view.findViewById(R.id.mic_7_pk_level),
            view.findViewById(R.id.mic_8_pk_level)
        )
        stopwatches = arrayOf(
            view.findViewById(R.id.stopwatch_1_tv),
            view.findViewById(R.id.stopwatch_2_tv),
            view.findViewById(R.id.stopwatch_3_tv),
            view.findViewById(R.id.stopwatch_4_tv),
            view.findViewById(R.id.stopwatch_5_tv),
            view.findViewById(R.id.stopwatch_6_tv),
            view.findViewById(R.id.stopwatch_7_tv),
            view.findViewById(R.id.stopwatch_8_tv)
        )
        micCharmTvs = arrayOf(
            view.findViewById(R.id.mic_charm_1_tv),
            view.findViewById(R.id.mic_charm_2_tv),
            view.findViewById(R.id.mic_charm_3_tv),
            view.findViewById(R.id.mic_charm_4_tv),
            view.findViewById(R.id.mic_charm_5_tv),
            view.findViewById(R.id.mic_charm_6_tv),
            view.findViewById(R.id.mic_charm_7_tv),
            view.findViewById(R.id.mic_charm_8_tv)
        )
        micSeats = arrayOf(
            view.findViewById(R.id.mic_1_seat),
            view.findViewById(R.id.mic_2_seat),
            view.findViewById(R.id.mic_3_seat),
            view.findViewById(R.id.mic_4_seat),
            view.findViewById(R.id.mic_5_seat),
            view.findViewById(R.id.mic_6_seat),
            view.findViewById(R.id.mic_7_seat),
            view.findViewById(R.id.mic_8_seat)
        )
        micLocks = arrayOf(
            view.findViewById(R.id.mic_1_lock),
            view.findViewById(R.id.mic_2_lock),
            view.findViewById(R.id.mic_3_lock),
            view.findViewById(R.id.mic_4_lock),
            view.findViewById(R.id.mic_5_lock),
            view.findViewById(R.id.mic_6_lock),
            view.findViewById(R.id.mic_7_lock),
            view.findViewById(R.id.mic_8_lock)
        )
        btnShapeCircles = arrayOf(
            view.findViewById(R.id.btn1_shape_circle),
            view.findViewById(R.id.btn2_shape_circle),
            view.findViewById(R.id.btn3_shape_circle),
            view.findViewById(R.id.btn4_shape_circle),
            view.findViewById(R.id.btn5_shape_circle),
            view.findViewById(R.id.btn6_shape_circle),
            view.findViewById(R.id.btn7_shape_circle),
            view.findViewById(R.id.btn8_shape_circle)
        )
        bigEmojiViews = arrayOf(
            view.findViewById(R.id.big_emoji_1_icon),
            view.findViewById(R.id.big_emoji_2_icon),
            view.findViewById(R.id.big_emoji_3_icon),
            view.findViewById(R.id.big_emoji_4_icon),
            view.findViewById(R.id.big_emoji_5_icon),
            view.findViewById(R.id.big_emoji_6_icon),
            view.findViewById(R.id.big_emoji_7_icon),
            view.findViewById(R.id.big_emoji_8_icon)
        )
        micTexts = arrayOf(
            view.findViewById(R.id.mic_1_text),
            view.findViewById(R.id.mic_2_text),
            view.findViewById(R.id.mic_3_text),
            view.findViewById(R.id.mic_4_text),
            view.findViewById(R.id.mic_5_text),
            view.findViewById(R.id.mic_6_text),
            view.findViewById(R.id.mic_7_text),
            view.findViewById(R.id.mic_8_text)
        )
        micLayouts = arrayOf(
            view.findViewById(R.id.mic_1_layout),
            view.findViewById(R.id.mic_2_layout),
            view.findViewById(R.id.mic_3_layout),
            view.findViewById(R.id.mic_4_layout),
            view.findViewById(R.id.mic_5_layout),
            view.findViewById(R.id.mic_6_layout),
            view.findViewById(R.id.mic_7_layout),
            view.findViewById(R.id.mic_8_layout)
        )
        waterWaveViews = arrayOf(
            view.findViewById(R.id.mic_1_water),
            view.findViewById(R.id.mic_2_water),
            view.findViewById(R.id.mic_3_water),
            view.findViewById(R.id.mic_4_water),
            view.findViewById(R.id.mic_5_water),
            view.findViewById(R.id.mic_6_water),
            view.findViewById(R.id.mic_7_water),
            view.findViewById(R.id.mic_8_water)
        )
        micIcons = arrayOf(
            view.findViewById(R.id.mic_1_icon),
            view.findViewById(R.id.mic_2_icon),
            view.findViewById(R.id.mic_3_icon),
            view.findViewById(R.id.mic_4_icon),
            view.findViewById(R.id.mic_5_icon),
            view.findViewById(R.id.mic_6_icon),
            view.findViewById(R.id.mic_7_icon),
            view.findViewById(R.id.mic_8_icon)
        )
        emojiViews = arrayOf(
            view.findViewById(R.id.emoji_1_icon),
            view.findViewById(R.id.emoji_2_icon),
            view.findViewById(R.id.emoji_3_icon),
            view.findViewById(R.id.emoji_4_icon),
            view.findViewById(R.id.emoji_5_icon),
            view.findViewById(R.id.emoji_6_icon),
            view.findViewById(R.id.emoji_7_icon),
            view.findViewById(R.id.emoji_8_icon)
        )
        micStatuses = arrayOf(
            view.findViewById(R.id.mic_1_status),
            view.findViewById(R.id.mic_2_status),
            view.findViewById(R.id.mic_3_status),
            view.findViewById(R.id.mic_4_status),
            view.findViewById(R.id.mic_5_status),
            view.findViewById(R.id.mic_6_status),
            view.findViewById(R.id.mic_7_status),
            view.findViewById(R.id.mic_8_status)
        )

        mMicMvps = arrayOf(
            view.findViewById(R.id.mic_1_mvp),
            view.findViewById(R.id.mic_2_mvp),
            view.findViewById(R.id.mic_3_mvp),
            view.findViewById(R.id.mic_4_mvp),
            view.findViewById(R.id.mic_5_mvp),
            view.findViewById(R.id.mic_6_mvp),
            view.findViewById(R.id.mic_7_mvp),
            view.findViewById(R.id.mic_8_mvp)
        )


        // Each tap handler checks the list size before indexing. When only four entries exist,
        // taps on seats 5 to 8 are ignored rather than reading past the list.
        view.findViewById<ConstraintLayout>(R.id.mic_1_layout).setOnClickListener {
            if (micList.size >= 1) micClickListener!!.onMicClick(
                it,
                micList[0],
                0
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_2_layout).setOnClickListener {
            if (micList.size >= 2) micClickListener!!.onMicClick(
                it,
                micList[1],
                1
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_3_layout).setOnClickListener {
            if (micList.size >= 3) micClickListener!!.onMicClick(
                it,
                micList[2],
                2
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_4_layout).setOnClickListener {
            if (micList.size >= 4) micClickListener!!.onMicClick(
                it,
                micList[3],
                3
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_5_layout).setOnClickListener {
            if (micList.size >= 5) micClickListener!!.onMicClick(
                it,
                micList[4],
                4
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_6_layout).setOnClickListener {
            if (micList.size >= 6) micClickListener!!.onMicClick(
                it,
                micList[5],
                5
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_7_layout).setOnClickListener {
            if (micList.size >= 7) micClickListener!!.onMicClick(
                it,
                micList[6],
                6
            )
        }
        view.findViewById<ConstraintLayout>(R.id.mic_8_layout).setOnClickListener {
            if (micList.size >= 8) micClickListener!!.onMicClick(
                it,
                micList[7],
                7
            )
        }
        // Each speaking wave gets its own load of the same PAG asset. The waves only play once
        // updateItem or updateMicSpeaking starts them.
        for (pagView in waterWaveViews) {
            pagView!!.composition = PAGFile.Load(resources.assets, "soudxing.pag")
        }
        addView(view)
    }

    /**
     * Spotlights the given view with the user's avatar and frame. decodePos is passed as 0, which
     * only matters when the avatar is empty.
     */
    fun showGuideForUser(user: UserInfo, iv: View, content: String) {
        viewContext?.let { setLightView(it, iv, user.avatar, content, 0, true, user) }
    }

    /**
     * Shows a Curtain overlay around iv. A copy of the avatar is placed at iv's screen position,
     * and a ring rotates behind it. An empty url falls back to the seat placeholder at decodePos,
     * which must then be 0..7.
     */
    private fun setLightView(
        context: Context,
        iv: View,
        url: String,
        content: String,
        decodePos: Int,
        isBottomMicClick: Boolean = false,
        user: UserInfo? = null
    ) {
        Curtain(context)
            .with(iv)
            .setCancelBackPressed(true)
            .setTopView(R.layout.view_guide_1)
            .setCallBack(object : Curtain.CallBack {
                override fun onShow(guide: IGuide?) {
                    // These views come from view_guide_1; the casts require those ids to exist
                    // there with these types.
                    val guideImageHead = guide!!.findViewByIdInTopView(R.id.guide_image_head) as ImageView
                    val guideBg = guide.findViewByIdInTopView(R.id.guide_bg) as ImageView
                    val host_seat_iv = guide.findViewByIdInTopView(R.id.host_seat_iv) as SimpleDraweeView
                    val guideImageHeadLp =
                        guideImageHead.layoutParams as ConstraintLayout.LayoutParams
                    val guideBgLp = guideBg.layoutParams as ConstraintLayout.LayoutParams
                    val hostSeatIvLp = host_seat_iv.layoutParams as ConstraintLayout.LayoutParams


                    // The status bar height is subtracted from the screen position. A view at y
                    // 300 with a 60 px status bar gets topMargin 240, and x is used unchanged as
                    // leftMargin.
                    val location = IntArray(2)
                    iv.getLocationOnScreen(location)
                    guideImageHeadLp.leftMargin = location[0]
                    guideImageHeadLp.topMargin =
                        location[1] - ScreenUtil.instance.getStatusBarHeight(context)

                    // The enlarged 66/138/76 dp sizes apply only to showGuideForUser; the
                    // updateItem path keeps the sizes defined in the guide layout.
                    if (isBottomMicClick) {
                        guideImageHeadLp.width = ScreenUtil.instance.dpToPx(66f)
                        guideImageHeadLp.height = ScreenUtil.instance.dpToPx(66f)
                        guideBgLp.width = ScreenUtil.instance.dpToPx(138f)
                        guideBgLp.height = ScreenUtil.instance.dpToPx(138f)
                        hostSeatIvLp.width = ScreenUtil.instance.dpToPx(76f)
                        hostSeatIvLp.height = ScreenUtil.instance.dpToPx(76f)
                    }

                    guideImageHead.layoutParams = guideImageHeadLp
                    // An exact empty-string check; updateItem passes "" for empty seats, which
                    // selects the placeholder by pkType.
                    if (url == "") {
                        if (AudioRoomManager.pkType != PkType.status_in_normal) {
                            guideImageHead.setImageResource(vacancyIcons[decodePos])
                        } else {
                            guideImageHead.setImageResource(defaultMicIcons[decodePos])
                        }
                    } else {
                        ImgUtil.loadCircleCropped(
                            getContext(),
                            url,
                            guideImageHead,
                            R.drawable.base_avter_placeholder
                        )
                    }

                    // The frame is hidden only when a user is given with a blank seat_frame. With
                    // no user, as on the updateItem path, the frame view is shown but nothing is
                    // loaded into it.
                    if (user != null && TextUtils.isEmpty(user.seat_frame)) {
                        host_seat_iv.visibility = View.GONE
                    } else {
                        host_seat_iv.visibility = View.VISIBLE
                        // Clears any background first so that only the loaded frame image shows.
                        host_seat_iv.setBackgroundResource(0)
                        user?.seat_frame?.let {
                            ImgUtil.loadWebpGif(
                                getContext(),
                                it,
                                host_seat_iv, Int.MAX_VALUE
                            )
                        }
                    }

                    val tvTips = guide.findViewByIdInTopView(R.id.tv_content) as DCBTextView
                    tvTips.text = content
                    val circle = guide.findViewByIdInTopView(R.id.guide_bg) as ImageView
                    // Rotates the guide_bg ring around its own centre once every 5000 ms, at
                    // constant speed, repeating indefinitely.
                    val rotateAnimation = RotateAnimation(
                        0f,
                        360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f
                    )
                    rotateAnimation.duration = 5000
                    rotateAnimation.interpolator = LinearInterpolator()
                    rotateAnimation.repeatCount = Animation.INFINITE
                    circle.startAnimation(rotateAnimation)
                }

                override fun onDismiss(guide: IGuide?) {

                }
            }).show()
    }

    fun setOnMicClickListener(listener: MicClickListener?) {
        micClickListener = listener
    }

    /**
     * Only stores the value; the timer shows it on its next tick, already decremented by one.
     */
    fun setMicCountdown(position: Int, countdown: Int) {
        micList[position].countdown = countdown
    }


    /**
     * 重置所有麦位（index 为 8 时）或单个麦位的魅力值为0
     */
    fun resetCharm(index: Int) {
        // Index 8 resets every seat and also hides every hat; a single index leaves its hat
        // untouched. The field zeroed follows charmType: own_mike for 1, mike otherwise.
        // roomSession is dereferenced with !!, so it must be set.
        if (index == 8) {
            for (i in micList.indices) {
                if (AudioRoomManager.roomSession!!.charmType == 1) {
                    micList[i].own_mike = 0
                } else micList[i].mike = 0
                micCharmTvs[i].text = "0"
                micCharmTvs[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.chatting_icon_charm_red,
                    0,
                    0,
                    0
                )
                mMicCharmBg[i].setBackgroundResource(R.drawable.chatting_bg_charm)
                micCaps[i]!!.visibility = GONE
            }
        } else {
            if (AudioRoomManager.roomSession!!.charmType == 1) {
                micList[index].own_mike = 0
            } else micList[index].mike = 0
            micCharmTvs[index].text = "0"
            micCharmTvs[index].setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.chatting_icon_charm_red,
                0,
                0,
                0
            )
            mMicCharmBg[index].setBackgroundResource(R.drawable.chatting_bg_charm)
        }
    }

    /**
     * Zero or negative makes the label INVISIBLE, keeping its space in the layout; otherwise it
     * shows TimeUtil's formatting of the seconds.
     */
    private fun updateStopwatch(position: Int, stopwatch: Long) {
        if (stopwatch <= 0) {
            stopwatches[position]!!.visibility = INVISIBLE
        } else {
            stopwatches[position]!!.setText(TimeUtil.formatSeconds(stopwatch.toInt()))
            if (stopwatches[position]!!.visibility == INVISIBLE) {
                stopwatches[position]!!.visibility = VISIBLE
            }
        }
    }

    /**
     * 刷新麦位帽子和个人魅力值
     */
    private fun updateCapAndPersonalMike(charmUserInfoList: ArrayList<UserInfo>) {
        // Copies own_mike by index from charmUserInfoList into micList, stopping at the shorter
        // list. It then ranks a copy of the source list by descending own_mike. The top entry's
        // type, a 1-based seat number, picks the only seat that shows its hat, and only if that
        // own_mike is above zero. For example, a top own_mike of 120 with type 3 shows micCaps[2]
        // and hides the rest.
        if (micList.isEmpty()) {
            return
        }
        // When called from setData, charmUserInfoList is micList itself, so the copy loop assigns
        // each seat its own value.
        GlobalScope.launch(Dispatchers.Main) {
            //数据在主线程进行运算
            for (i in micList.indices) {
                if (i <= charmUserInfoList.size - 1) {
                    micList[i].own_mike = charmUserInfoList[i].own_mike
                }
            }
            charmSortedList.clear()
            charmSortedList.addAll(charmUserInfoList)
            charmSortedList.sortWith(charmOrder)

            //运算结果切换到UI线程设置数据和更新UI
            withContext(Dispatchers.Main) {
                for (i in micCaps.indices) {
                    if (charmSortedList[0].own_mike > 0 && charmSortedList[0].type - 1 == i) {
                        //设置帽子icon
                        micCaps[i]!!.visibility = VISIBLE
                        ImgUtil.loadImage(
                            this@BaseMicView.getContext(),
                            charmSortedList[0].hat, micCaps[i]!!
                        )
                    } else {
                        micCaps[i]!!.visibility = GONE
                    }
                }
                //设置列表数据
                for (i in micList.indices) {
                    // Zero counts as non-negative: own_mike 0 gets the red icon and normal
                    // background, while -5 gets the blue icon and blue background.
                    micCharmTvs[i].text =
                        StringUtil.longToK(micList[i].own_mike)
                    //根据魅力值的正负数来设置魅力值icon和背景
                    micCharmTvs[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (micList[i].own_mike >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue,
                        0,
                        0,
                        0
                    )
                    mMicCharmBg[i].setBackgroundResource(
                        if (micList[i].own_mike >= 0) R.drawable.chatting_bg_charm else R.drawable.chatting_bg_charm_blue
                    )
                }
            }
        }
    }

    /**
     * 根据消息刷新麦位帽子和个人魅力值
     */
    fun updateCapAndPersonalMike(msg: MikeMsg) {
        // Applies charm updates keyed by uid strings, then re-ranks all seats to place the hat. It
        // returns early when own_mike is null or empty or when there are no seats.
        if (msg.mikeBean.own_mike == null || msg.mikeBean.own_mike.isEmpty()) return
        if (micList.size == 0) {
            //麦位数据为空时不刷新
            return
        }
        for (i in micList.indices) {
            // uid.toString() + "" yields the same string as uid.toString(). Seats whose uid is
            // absent from the map keep their value and display.
            if (msg.mikeBean.ownMikeMap.containsKey(micList[i].uid.toString() + "")) {
                micList[i].own_mike =
                    msg.mikeBean.ownMikeMap[micList[i].uid.toString() + ""]!!
                        .toLong()
                //设置数据
                micCharmTvs[i].text =
                    StringUtil.longToK(micList[i].own_mike)

                //根据魅力值的正负数来设置魅力值icon和背景
                micCharmTvs[i].setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (micList[i].own_mike >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue,
                    0,
                    0,
                    0
                )
                mMicCharmBg[i].setBackgroundResource(
                    if (micList[i].own_mike >= 0) R.drawable.chatting_bg_charm else R.drawable.chatting_bg_charm_blue
                )
            }
        }

        //魅力榜：实时遍历最新麦位的魅力值，找出榜单首位显示帽子
        try {
            // Ranks micList itself, so every seat competes, not only the seats named in the
            // message. The hat image comes from HatUtils based on the leader's own_mike rather
            // than from a hat field. Any exception in this block is swallowed.
            charmSortedList.clear()
            charmSortedList.addAll(micList)
            charmSortedList.sortWith(charmOrderByMike)
            for (i in micList.indices) {
                // type - 1 maps the leader's seat number back to an index. A leader with own_mike
                // 0 or less hides every hat.
                if (charmSortedList[0].own_mike > 0 && charmSortedList[0].type - 1 == i) {
                    //设置帽子icon
                    micCaps[i]!!.visibility = VISIBLE
                    ImgUtil.loadImage(
                        context,
                        HatUtils.hatUrl(charmSortedList[0].own_mike),
                        micCaps[i]!!
                    )
                } else {
                    micCaps[i]!!.visibility = GONE
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 直播间互动设置帽子
     */
    fun updateHat(bean: HatChangeMsg) {
        // Hides every hat first, so at most one hat is visible afterwards. hatChangeMsgBean.type
        // is a 1-based seat number, so type 1 lights micCaps[0], and only when is_hat is 1.
        for (i in micList.indices) {
            micCaps[i]!!.visibility = GONE
        }
        if (bean.is_hat == 1) {
            micCaps[bean.hatChangeMsgBean.type - 1]!!.visibility = VISIBLE
            ImgUtil.loadImage(
                context,
                bean.hatChangeMsgBean.hat,
                micCaps[bean.hatChangeMsgBean.type - 1]!!
            )
        }
    }

    /**
     * Always runs updateItem with the seat's mike formatted as num. force additionally rewrites
     * the charm text, icon and background from mike when charmType is 0, and from own_mike
     * otherwise, including when roomSession is null.
     */
    fun bindMic(position: Int, user: UserInfo, force: Boolean) {
        val num: String = StringUtil.longToK(user.mike)
        updateItem(position, user, num)

        if (force) {
            micCharmTvs[position].text =
                StringUtil.longToK(if (AudioRoomManager.roomSession?.charmType == 0) user.mike else user.own_mike)
            micCharmTvs[position].setCompoundDrawablesRelativeWithIntrinsicBounds(
                if ((if (AudioRoomManager.roomSession?.charmType == 0) user.mike else user.own_mike) >= 0) {
                    R.drawable.chatting_icon_charm_red
                } else {
                    R.drawable.chatting_icon_charm_blue
                },
                0,
                0,
                0
            )
            mMicCharmBg[position].setBackgroundResource(
                if ((if (AudioRoomManager.roomSession?.charmType == 0) user.mike else user.own_mike) >= 0) {
                    R.drawable.chatting_bg_charm
                } else {
                    R.drawable.chatting_bg_charm_blue
                }
            )
        }
    }

    /**
     * Ignores out-of-range indices and any request while either emoji view on that seat is
     * visible, so a showing emoji is never replaced. Group 1 with id 1 goes through DiceUtil
     * without a gif, and group 1 with id 36 uses the large view. Ids 75, 77 and 89 match in any
     * group and hand emoji_result to a helper. Everything else just loads the gif into the small
     * view.
     */
    fun playEmoji(micIndex: Int, emojiItemBean: EmojiItemBean) {
        if (micIndex < 0 || micIndex >= micList.size) {
            return
        }
        if (emojiViews[micIndex]!!.visibility != VISIBLE && bigEmojiViews[micIndex]!!.visibility != VISIBLE) {
            if (emojiItemBean.emoji_id == 1 && emojiItemBean.emoji_group_id == 1) {
                emojiViews[micIndex]!!.visibility = VISIBLE
                DiceUtil.playDice(emojiViews[micIndex]!!, emojiItemBean.emoji_result)
            } else if (emojiItemBean.emoji_group_id == 1 && emojiItemBean.emoji_id == 35) {
                emojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    emojiViews[micIndex]!!, 3
                )
                SpinUtil.playSpin(emojiViews[micIndex]!!, emojiItemBean.emoji_result)
            } else if (emojiItemBean.emoji_group_id == 1 && emojiItemBean.emoji_id == 36) {
                bigEmojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    bigEmojiViews[micIndex]!!, 1
                )
            } else if (emojiItemBean.emoji_id == 75) {
                emojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    emojiViews[micIndex]!!, 4
                )
                CoinUtil.playCoin(emojiViews[micIndex]!!, emojiItemBean.emoji_result)
            } else if (emojiItemBean.emoji_id == 77) {
                emojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    emojiViews[micIndex]!!, 4
                )
                MicNumberUtil.showResult(emojiViews[micIndex]!!, emojiItemBean.emoji_result)
            } else if (emojiItemBean.emoji_id == 89) {
                emojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    emojiViews[micIndex]!!, 2
                )
                GameNumberUtil.showNumber(
                    emojiViews[micIndex]!!,
                    micLayouts[micIndex],
                    emojiItemBean.emoji_result.toString(), false
                )
            } else {
                emojiViews[micIndex]!!.visibility = VISIBLE
                ImgUtil.loadImageAuto(
                    viewContext!!, emojiItemBean.emoji_gif,
                    emojiViews[micIndex]!!, 1
                )
            }

        }

    }

    /**
     * Starts the wave when speaking, calling play only if it is not already running. When silent,
     * a wave that is still playing is left alone; only a stopped wave is hidden.
     */
    fun updateMicSpeaking(position: Int, user: UserInfo) {
        val hasSpeaking: Boolean = user.mic_speaking
        if (hasSpeaking) {
            waterWaveViews[position]!!.setVisibility(View.VISIBLE)
            if (!waterWaveViews[position]!!.isPlaying) {
                waterWaveViews[position]!!.play()
            }
        } else {
            if (!waterWaveViews[position]!!.isPlaying) {
                waterWaveViews[position]!!.setVisibility(View.INVISIBLE)
                waterWaveViews[position]!!.stop()
            }
        }
    }

    /**
     * 更新麦位信息
     *
     * @param position    坑位
     * @param user        用户信息
     * @param num         当前魅力值
     */
    fun updateItem(position: Int, user: UserInfo, num: String = "0", decodePos: Int = -1) {
        //防止索引越界
        if (position >= 0 && position < micList.size) {
            // Locked (-1) and empty (0) seats hide the wave here. mic_speaking sets it again
            // further down.
            if (user.uid <= 0) {
                waterWaveViews[position]!!.visibility = INVISIBLE
            }

            //昵称置灰
            if (user.uid == 0) {
                // Seats with uid 0 get translucent white names; any other uid, -1 included, gets
                // opaque white.
                micTexts[position].setTextColor(Color.parseColor("#80ffffff"))
            } else {
                micTexts[position].setTextColor(Color.parseColor("#ffffff"))
            }

            //无个人魅力值时隐藏帽子
            if (user.own_mike == 0L) {
                // This only hides the hat; a non-zero own_mike does not show it here, which is
                // left to the hat methods.
                micCaps[position]!!.visibility = INVISIBLE
            }

            //个人魅力值模式下刷新对应麦位的魅力值
            if (AudioRoomManager.roomSession != null && AudioRoomManager.roomSession!!.charmType == 1) {
                // Indexed by user.type - 1 rather than position, so type must be a 1-based seat
                // number from 1 to 8.
                micCharmTvs[user.type - 1].text =
                    StringUtil.longToK(user.own_mike)
                //根据魅力值的正负数来设置魅力值icon和背景
                micCharmTvs[user.type - 1].setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (user.own_mike >= 0) R.drawable.chatting_icon_charm_red else R.drawable.chatting_icon_charm_blue,
                    0,
                    0,
                    0
                )
            }


            // Copies the running countdown into the incoming object before it replaces the old
            // one. Without this, the timer would continue from whatever value the new object
            // carries.
            user.countdown = micList[position].countdown

            //更新实体到缓存
            micList[position] = user

            //设置麦位装饰框
            if (user.seat_frame.isEmpty()) {
                // Frame shown only when seat_frame is non-empty; the background is cleared before
                // the animated image loads.
                micSeats[position].visibility = GONE
            } else {
                micSeats[position].visibility = VISIBLE
                micSeats[position].setBackgroundResource(0)
                ImgUtil.loadWebpGif(
                    viewContext!!,
                    user.seat_frame,
                    micSeats[position], Int.MAX_VALUE
                )
            }

            //设置麦位昵称
            micTexts[position].text =
                if (TextUtils.isEmpty(user.nickname)) "虚位以待" else user.nickname

            //设置麦序开闭麦状态
            if (user.status != 2) {
                // Only status 2 shows the status label.
                micStatuses[position]!!.visibility = GONE
            } else {
                micStatuses[position]!!.visibility = VISIBLE
            }

            //设置麦位说话状态波动效果
            if (user.mic_speaking) {
                waterWaveViews[position]!!.visibility = VISIBLE
                // Unlike updateMicSpeaking, this calls play() whenever the user is speaking, even
                // if the wave is already running.
                waterWaveViews[position]!!.play()
            } else {
                waterWaveViews[position]!!.visibility = INVISIBLE
                waterWaveViews[position]!!.stop()
            }

            //设置无锁麦和有锁麦的处理
            if (user.uid == -1) {
                // uid -1 marks a locked seat: the lock icon is shown, the avatar is hidden and the
                // name text is overwritten. It must come after the nickname assignment above to
                // take effect.
                micLocks[position]!!.visibility = VISIBLE
                micIcons[position]!!.visibility = INVISIBLE
                micTexts[position].text = "锁麦中"
            } else {
                micLocks[position]!!.visibility = INVISIBLE
                micIcons[position]!!.visibility = VISIBLE
            }


            //设置麦位默认
            if (TextUtils.isEmpty(user.avatar) || user.uid <= 0) {
                //没人麦位空麦位区分pk模式次进行展示
                if (AudioRoomManager.pkType != PkType.status_in_normal) {
                    micIcons[position]!!.setImageResource(vacancyIcons[position])
                } else {
                    micIcons[position]!!.setImageResource(defaultMicIcons[position])
                }
                // When the seat's uid equals followUserId, the guide spotlights this seat with the
                // placeholder avatar. num, the charm text, becomes the guide's content.
                if (followUserId == user.uid.toString() + "") {
                    viewContext?.let {
                        setLightView(
                            it,
                            btnShapeCircles[position],
                            "",
                            num,
                            position
                        )
                    }
                }
            } else {
                // Occupied seats load the avatar as a circle crop, with a placeholder shown while
                // it loads.
                ImgUtil.loadCircleCropped(
                    getContext(),
                    user.avatar,
                    micIcons[position]!!,
                    R.drawable.base_avter_placeholder
                )
                if (followUserId == user.uid.toString() + "") {
                    viewContext?.let {
                        setLightView(
                            it,
                            btnShapeCircles[position],
                            user.avatar,
                            num,
                            position
                        )
                    }
                }
            }
            //显示pk等级
            if (user.uid <= 0) {
                // The PK level is visible only for real occupants with uid above 0.
                mMicPkLevel[position].visibility = INVISIBLE
            } else {
                mMicPkLevel[position].visibility = VISIBLE
            }

            //显示mvp
            if (PkManager.instance.mvpUid() != 0 && PkManager.instance.mvpUid() == user.uid) {
                // Unlike updateMicMvps, this ignores pkType and shows the badge whenever the uid
                // matches a non-zero mvpUid.
                mMicMvps[position]!!.visibility = VISIBLE
            } else {
                mMicMvps[position]!!.visibility = GONE
            }
        }
    }


    /**
     * Keeps the first four characters and appends "..." when the string is longer. A six-character
     * name becomes its first four characters followed by the ellipsis, and a four-character name
     * is unchanged.
     */
    private fun abbreviate(str: String): String {
        var str = str
        if (str.length > 4) {
            str = str.substring(0, 4) + "..."
        }
        return str
    }

    /**
     * True only if some seat has uid exactly 0; locked seats with uid -1 do not count as empty.
     */
    fun hasEmptySeat(): Boolean {
        for (u in micList) {
            if (u.uid == 0) {
                return true
            }
        }
        return false
    }

    /**
     * 将该用户所在麦位替换展示为"虚位以待"
     *
     * @param u 用户信息
     */
    fun replaceWithVacancy(u: UserInfo?) {
        if (u == null) {
            return
        }
        // Every seat holding that uid is replaced, and uids of 0 or below never match. The
        // placeholder keeps status 2 or else 0, and keeps mike unless charmType is 1. Its type is
        // i + 1, so updateItem's type-based charm lookup hits the same seat. With charmType 1,
        // bindMic also resets the charm display.
        for (i in micList.indices) {
            if (micList[i].uid > 0 && micList[i].uid == u.uid) {
                val user = UserInfo()
                user.nickname = "虚位以待"
                user.type = i + 1
                user.status = if (micList[i].status == 2) 2 else 0
                user.mike = if (AudioRoomManager.roomSession!!.charmType == 1) 0L else micList[i].mike
                if (AudioRoomManager.roomSession!!.charmType == 1) {
                    bindMic(i, user, true)
                } else {
                    updateItem(i, user)
                }
            }
        }
        // Cleared even when no seat matched, so the guide will not reappear on a later bind.
        followUserId = ""
    }

    /**
     * Holds a uid as a string; whenever updateItem binds a seat with that uid, it opens the guide
     * on that seat.
     */
    var followUserId = ""

    companion object {
        /**
         * Both comparators sort by descending own_mike. Kotlin's sortWith is stable, so among tied
         * values the entry earlier in the list ranks first and wins the hat.
         */
        private var charmOrder = Comparator<UserInfo> { o1, o2 ->
            o2.own_mike.compareTo(
                o1.own_mike
            )
        }
        private var charmOrderByMike = Comparator { o1: UserInfo, o2: UserInfo ->
            o2.own_mike.compareTo(o1.own_mike)
        }
    }
}
