/*
 * Runs a one-to-one chat screen with the peer given by the route extra userId. Setup injects the
 * route extras and wires the input controls and the list. It then loads the newest page of local
 * history through ImHelper, builds the emoji pager and the gift fragment, and asks C2CMsgVm to
 * refresh the peer's info; that LiveData update then triggers the blacklist check and the title
 * update. Outgoing text, image, voice, emoji and gift messages go out through ImSender and land in
 * the shared messages list that C2CChatAdapter renders. Incoming messages arrive through
 * onNewMessage and read receipts through onMessageReceipt, and flags that mirror view visibility
 * toggle the emoji panel, the gift panel and the voice-recording overlay.
 */
package com.quararen.c2cmsg.chat

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.base.AudioPlayer
import com.quararen.base.BaseActivity
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.commonbz.EmojiVm
import com.quararen.base.commonbz.UserVm
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.helper.im.GetLocalMessageCallBack
import com.quararen.base.helper.im.ImHelper
import com.quararen.base.helper.im.ImSender
import com.quararen.base.helper.im.MsgUtils
import com.quararen.base.imgpicker.PhotoUtils
import com.quararen.base.service.ChattingLib
import com.quararen.base.utils.CopyUtil
import com.quararen.base.utils.StringUtil
import com.jcodecraeer.xrecyclerview.XRecyclerView
import com.quararen.c2cmsg.C2CEmojiFragment
import com.quararen.c2cmsg.C2CMsgVm
import com.quararen.c2cmsg.MsgOpratePopWindow
import com.quararen.c2cmsg.OnSeletedEmojiListener
import com.quararen.c2cmsg.R
import com.quararen.c2cmsg.chat.holder.MsgBaseHolder
import com.quararen.gift.fragment.PrivateGiftFragment
import com.quararen.im.ImCallback
import com.quararen.im.been.C2CMsg
import com.quararen.im.parser.C2CimMsgListener
import com.quararen.permission.PermissionCallback
import com.quararen.permission.PermissionHelper
import com.quararen.ut.SoftInputUtil
import com.quararen.ut.StatusBarUtil
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.msgc2c_activity_chat_c2c.*
import java.io.File
import java.util.Random
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * Registered with ARouter at /c2cmsg/chat. The activity is its own listener for clicks, IM
 * messages, pull-to-refresh, emoji picks and read receipts, so each of those callbacks ends up
 * changing the same messages list and adapter.
 */
@Route(path = "/c2cmsg/chat")
@NBSInstrumented
class C2CChatActivity : BaseActivity(), View.OnClickListener, C2CimMsgListener, XRecyclerView.LoadingListener,
    OnSeletedEmojiListener, ImHelper.OnMessageReceiptListener {

    /**
     * Filled by ARouter.inject from the route extras face, name and userId; stays "" if the extra
     * is absent.
     */
    @Autowired(name = "face")
    @JvmField var peerAvatar: String = ""
    @Autowired(name = "name")
    @JvmField var peerName: String = ""
    /**
     * Peer id used for every send, history load, blacklist check and follow call. Read receipts
     * are matched against it both as is and with the configured IM prefix in front.
     */
    @Autowired(name = "userId")
    @JvmField var chatId: String = ""
    /**
     * Backing list handed to chatAdapter. Every change to it is followed by a notify call on the
     * adapter so the list and the screen stay in step.
     */
    private val messages: ArrayList<C2CMsgBean> = ArrayList()
    /**
     * messageLimit is how many messages the next history load asks for. It starts at one page and
     * grows by pageSize after each non-empty load, so successive pull-to-refresh loads ask for 20,
     * then 40, then 60.
     */
    private val pageSize = 20
    private var messageLimit = pageSize
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var chatAdapter: C2CChatAdapter
    /**
     * Path and file of the camera output. Both are set when camera permission is granted and read
     * back in onActivityResult to decide whether to send.
     */
    private var photoPath: String? = null
    private var mImageFile: File? = null

    /**
     * Matched in onActivityResult to pick out the camera result.
     */
    private val cameraRequestCode = 1280

    /**
     * Set from the peer's conversation info. When true, every message loaded from history is shown
     * as read.
     */
    private var isRobot: Boolean = false

    @NotNull
    var emojiFragments: ArrayList<C2CEmojiFragment> = ArrayList()

    /**
     * initViewData calls emojiVm and c2CMsgVm directly, so these lateinit fields must be set
     * before it runs.
     */
    @vm lateinit var emojiVm: EmojiVm
    @vm lateinit var userVm: UserVm
    @vm lateinit var c2CMsgVm: C2CMsgVm
    /**
     * emojiEnabled becomes true only once the emoji list has loaded; until then the emoji button
     * does nothing. emojiVisible mirrors the visibility of vp_emoji.
     */
    private var emojiEnabled: Boolean = false
    private var emojiVisible: Boolean = false
    /**
     * 礼物面板是否可见
     */
    private var giftVisible: Boolean = false
    /**
     * Created once in initPrivateGift and added into fl_gift. Opening the panel calls refresh on
     * it each time.
     */
    private lateinit var privateGiftFragment: PrivateGiftFragment


    /**
     * 如果对方在对方黑名单中，那么就不能给对方发消息
     */
    private var isBlocked: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_activity_chat_c2c
    }


    /**
     * Reports the key press to the NBS tracing agent, then hands it to the normal handling.
     */
    override fun onKeyDown(keyCode:Int,event:KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this::class.java.name);
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Hides only the container; the gift fragment stays attached to fl_gift.
     */
    private fun hideGift() {
        giftVisible = false
        fl_gift.visibility = View.GONE
    }

    /**
     * The order matters: ARouter.inject must run before loadLocalMessages, initPrivateGift and
     * updataUserInfo read chatId, or they would use the empty default.
     */
    override fun initViewData() {
        attach()
        ImHelper.instance.addMessageReceiptListener(this)
        StatusBarUtil.setStatusBarStyle(this)
        // The window resizes when the soft keyboard opens, so the input bar stays in view above
        // it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        ARouter.getInstance().inject(this)

        iv_gift.setOnClickListener(this)
        ll_voice.setOnClickListener(this)
        tv_care.setOnClickListener(this)
        // Selected means text input mode. Each tap on ll_voice flips this flag and swaps the text
        // and voice input rows.
        ll_voice.isSelected = true
        chat_voice_input.setOnTouchListener(RecordOnTouchListener())

        ll_take_photo.setOnClickListener(this)
        ll_emoji.setOnClickListener(this)
        ll_picture.setOnClickListener(this)

        tv_send.setOnClickListener(this)

        chatAdapter = C2CChatAdapter(this, messages)

        linearLayoutManager = LinearLayoutManager(this)
        // Stacking from the end keeps a short history at the bottom, next to the input bar.
        linearLayoutManager.setStackFromEnd(true)
        rv_chat.setLayoutManager(linearLayoutManager)
        rv_chat.setAdapter(chatAdapter)
        rv_chat.setLoadingListener(this)
        // Only pull-down refresh is used; load-more stays off, which is why onLoadMore is empty.
        rv_chat.setLoadingMoreEnabled(false)

        ll_care.visibility = View.GONE

        // Focusing the text field closes both panels and jumps to the end of the list, so the
        // newest message stays visible while typing.
        et_content.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                if (hasFocus) {
                    hideEmojiPanel()
                    hideGift()

                    rv_chat.scrollToPosition(chatAdapter.itemCount)
                }
            }
        })

        et_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                hideEmojiPanel()
                NBSActionInstrumentation.onClickEventExit();
            }
        })

        iv_back.setOnClickListener(this)

        loadLocalMessages()

        // The popup receives true only for msgType 1, the type that createMsg uses for text
        // messages.
        chatAdapter.setOnItemOprateListener(object : MsgBaseHolder.OnItemOprateListener {
            override fun onItemOprate(view: View, bean: C2CMsgBean) {
                MsgOpratePopWindow(
                    this@C2CChatActivity,
                    if (bean.msgType == 1) true else false,
                    bean,
                    object : MsgOpratePopWindow.OnMsgOprateListener {
                        override fun onCollect(msg: C2CMsgBean) {
                        }

                        override fun onCopy(msg: C2CMsgBean) {
                            CopyUtil.copy(msg.txtContent, this@C2CChatActivity)
                            Toast.makeText(this@C2CChatActivity, "已复制", Toast.LENGTH_SHORT).show()

                        }

                        // Works on the captured bean, not the msg argument. An entry without a
                        // timMessage cannot be passed to deleteMessages, so it is left in place.
                        override fun onDelete(msg: C2CMsgBean?) {
                            if (bean.timMessage == null) {
                                return
                            }
                            val conversationManager = V2TIMManager.getMessageManager()
                            conversationManager.deleteMessages(listOf(bean.timMessage), object : V2TIMCallback {
                                override fun onSuccess() {
                                    // On success, the first entry with the same uniqueId is
                                    // removed. The loop breaks at once, so the index is never used
                                    // again after the removal.
                                    for (mmIndex in 0 until messages.size) {
                                        if (messages[mmIndex].uniqueId == bean.uniqueId) {
                                            chatAdapter.notifyItemRemoved(mmIndex)
                                            messages.remove(messages[mmIndex])
                                            break
                                        }
                                    }
                                    chatAdapter.notifyDataSetChanged()
                                }

                                override fun onError(code: Int, desc: String?) {
                                    Toast.makeText(this@C2CChatActivity, "删除失败:" + code + " " + desc, Toast.LENGTH_SHORT).show()
                                }
                            })
                        }
                    }).show(view)
            }
        })

        initEmoji()

        initPrivateGift()

        // Starts the peer info refresh. The result comes back through userUpdateLiveData, which
        // observeLiveData turns into a loadUserInfo call.
        c2CMsgVm.updataUserInfo(chatId)
    }

    override fun observeLiveData() {
        c2CMsgVm.userUpdateLiveData.observe(this, Observer {
            loadUserInfo()
        })
    }

    /**
     * 初始化表情view
     */
    private fun initEmoji() {
        // Clearing first keeps repeated calls from duplicating pages. Only the first emoji group
        // is used: each entry of emoji_list[0].emoji_item becomes its own pager page, so a group
        // of 8 items gives 8 pages. Emoji are enabled and the adapter is set even when the list is
        // empty, which leaves an empty pager.
        emojiFragments.clear()
        emojiVm.loadEmojiList(LifeCircleCallBack(lifecycle, {
            emojiEnabled = true
            if (!it.emoji_list.isEmpty()) {
                val size = it.emoji_list[0].emoji_item.size
                for (index in 0 until size) {
                    C2CEmojiFragment.newInstance(it.emoji_list[0].emoji_item[index]).apply {
                        setOnSeletedEmojiListener(this@C2CChatActivity)
                    }.apply {
                        emojiFragments.add(this)
                    }
                }
            }
            vp_emoji.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getCount(): Int {
                    return emojiFragments.size
                }

                @NotNull
                override fun getItem(position: Int): Fragment {
                    return emojiFragments[position]
                }
            }
        }))
    }


    /**
     * Every click except the emoji button closes the emoji panel first. Each early return calls
     * onClickEventExit, so every enter call made for a click has a matching exit.
     */
    override fun onClick(@NotNull v: View) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // 点击任意键隐藏表情面板
        if (v.id != R.id.ll_emoji) hideEmojiPanel()

        when (v.id) {
            R.id.tv_send -> {
                // The field is cleared at once. If the send fails, sendText puts the text back,
                // provided the field is still empty.
                sendText(et_content.text.toString())
                et_content.setText("")
            }
            R.id.ll_picture -> {
                pickPhoto()
            }
            R.id.ll_emoji -> {
                if (!emojiEnabled) {
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // The keyboard and gift panel close before the toggle, so at most one panel shows
                // above the input.
                SoftInputUtil.hideSoftInput(v)
                hideGift()
                if (emojiVisible) {
                    hideEmojiPanel()
                } else {
                    showEmojiPanel()
                }
            }
            R.id.ll_take_photo -> {
                takePhoto()
            }
            R.id.iv_gift -> {
                SoftInputUtil.hideSoftInput(v)
                hideEmojiPanel()
                toggleGift()
            }
            R.id.ll_voice -> {
                // Voice input is refused with a toast while AudioRoomManager reports any status
                // other than status_default.
                if (AudioRoomManager.getRoomStatus() != RoomStatus.status_default) {
                    Toast.makeText(this, "您当前正在房间通话中，请退出后使用该功能", Toast.LENGTH_SHORT).show()
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                if (ll_voice.isSelected) {
                    ll_voice.isSelected = false
                    chat_text_input.visibility = View.GONE
                    chat_voice_input.visibility = View.VISIBLE
                } else {
                    ll_voice.isSelected = true
                    chat_text_input.visibility = View.VISIBLE
                    chat_voice_input.visibility = View.GONE
                }
            }
            R.id.tv_care -> {
                followUser()
            }
            R.id.iv_back -> {
                finish()
            }
            else -> {
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private fun toggleGift() {
        if (giftVisible) {
            hideGift()
        } else {
            showGiftPanel()
        }
    }


    /**
     * The gift message text reads "送你N个【name】", and its price line is number times unit price. For
     * example, 3 gifts at 10 each give "30钻石".
     */
    fun initPrivateGift() {
        privateGiftFragment = PrivateGiftFragment.newInstance(chatId)
        privateGiftFragment.setOnSendSuccess(object : PrivateGiftFragment.OnSendSuccess {
            override fun onSendSuccess(gift: GiftItemBean) {
                val numberStr = gift.number
                val priceNum = gift.price
                val price = numberStr * priceNum
                sendGift(
                    "送你" + gift.number.toString() + "个【" + gift.name.toString() + "】",
                    price.toString() + "钻石",
                    gift.img
                )

            }

            override fun onSendFailed(msg: String) {
                Toast.makeText(this@C2CChatActivity, msg, Toast.LENGTH_SHORT).show()
            }

        })
        // The fragment is committed into fl_gift here and stays there; hideGift and showGiftPanel
        // only change the container's visibility.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_gift, privateGiftFragment)
            .commit()
    }

    /**
     * The photo goes to the external storage root, named by the current time in milliseconds
     * followed by photo.jpg. Below Android N, a file Uri is passed to the camera. From N on, a
     * MediaStore content Uri is inserted for the same path, because passing a file Uri to another
     * app there throws FileUriExposedException.
     */
    private fun takePhoto() {
        val permission = ArrayList<String>()
        permission.add(Manifest.permission.CAMERA)
        PermissionHelper(this).requestPermissions(permission.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                photoPath = Environment.getExternalStorageDirectory().path + "/" + System.currentTimeMillis().toString() + "photo.jpg"
                mImageFile = File(photoPath)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                var imageUri: Uri? = null
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    imageUri = Uri.fromFile(mImageFile)
                } else {
                    val values = ContentValues(1)
                    values.put(MediaStore.Images.Media.DATA, photoPath)
                    imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, cameraRequestCode)
            }
        })

    }

    /**
     * 选择图片
     */
    private fun pickPhoto() {
        // Asks for storage write permission, then sends whatever path the picker returns as an
        // image message. Only onGranted is handled here, so a refusal does nothing.
        val permission = ArrayList<String>()
        permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PermissionHelper(this).requestPermissions(permission.listIterator(), object : PermissionCallback {
            override fun onGranted() {
                PhotoUtils.getInstance().selectPhoto(this@C2CChatActivity, PhotoUtils.OnSelectPhotoListener {
                    sendImage(it)
                })
            }
        })
    }


    /**
     * 显示表情面板
     */
    private fun showEmojiPanel() {
        emojiVisible = true
        vp_emoji.visibility = View.VISIBLE
    }


    /**
     * Each time the panel opens, the gift fragment is refreshed before the container becomes
     * visible.
     */
    private fun showGiftPanel() {
        giftVisible = true
        if (privateGiftFragment != null) {
            privateGiftFragment.refresh()
        }
        fl_gift.visibility = View.VISIBLE
    }

    /**
     * Press-to-record. ACTION_DOWN starts recording and the animation. Dragging more than 100 px
     * up from the start point marks the recording as cancelled and shows the cancel hint, and
     * moving back below that line restarts the animation. On release the final position decides:
     * for example, a press at y 500 released at 380 gives -120 < -100, so the message is
     * cancelled. Recording then stops, and the result reaches onVoiceRecordFinished through the
     * startRecord callback.
     */
    inner class RecordOnTouchListener : View.OnTouchListener {
        override fun onTouch(@NotNull v: View, @NotNull motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    cancelSend = true
                    touchStartY = motionEvent.y
                    startVoiceAnimation()
                    fl_voice_status.visibility = View.VISIBLE
                    tv_voice_status.text = "松开结束"
                    AudioPlayer.getInstance().startRecord(object : AudioPlayer.Callback {
                        override fun onResult(success: Boolean?) {
                            onVoiceRecordFinished(success!!)
                        }
                    })
                }
                MotionEvent.ACTION_MOVE -> {
                    // 松开将不发送语音
                    if (motionEvent.y - touchStartY < -100) {
                        cancelSend = true
                        setCancelSendHint()
                        return false
                    }

                    // cancelSend is true here only on the first move after a cancel (or after
                    // DOWN), so the animation restarts once when the finger comes back down.
                    if (cancelSend) {
                        startVoiceAnimation()
                    }
                    cancelSend = false
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // The release position alone decides cancelSend, whatever happened during the
                    // moves.
                    cancelSend = motionEvent.y - touchStartY < -100
                    hideVoiceStatus()
                    AudioPlayer.getInstance().stopRecord()
                }
            }
            // Returning false lets the view's own onTouchEvent handle the event as well. Later
            // MOVE and UP events arrive only if that handler consumes DOWN.
            return false
        }

    }

    private fun setCancelSendHint() {
        iv_voice_status.setImageResource(R.drawable.msgc2c_icon_recording_cancel)
        tv_voice_status.text = "松开手指，取消发送"
    }

    /**
     * touchStartY holds the y of the last ACTION_DOWN, the reference point for the 100 px cancel
     * threshold. cancelSend is read by onVoiceRecordFinished, where true drops the recording.
     */
    private var touchStartY: Float = 0f
    private var voiceAnimation: AnimationDrawable? = null
    private var cancelSend: Boolean = false
    /**
     * Stops any voice that is playing, then sets the recording animation drawable again and starts
     * it. The image may have been replaced by the cancel icon, so the drawable is reassigned on
     * every call.
     */
    private fun startVoiceAnimation() {
        // 开始语音播放之前先停止语音播放
        AudioPlayer.getInstance().stopPlay()
        fl_voice_status.visibility = View.VISIBLE
        iv_voice_status.setImageResource(R.drawable.msgc2c_record_anim)
        voiceAnimation = iv_voice_status.drawable as AnimationDrawable
        voiceAnimation?.start()
        tv_voice_status.text = "手指上滑，取消发送"

    }

    private fun hideVoiceStatus() {
        voiceAnimation!!.stop()
        fl_voice_status.visibility = View.GONE
    }

    /**
     * Checks run in order: a recording that did not start or has zero duration shows the failure
     * text; a cancelled drag shows the cancel hint; under 1000 ms shows the too-short text.
     * Otherwise whole seconds are sent, so 2750 ms becomes 2.
     */
    private fun onVoiceRecordFinished(recordStarted: Boolean) {
        val recorderDuration = AudioPlayer.getInstance().duration
        if (!recordStarted || recorderDuration == 0) {
            // 录音失败提示
            showRecordFailed()
            return
        }

        if (cancelSend) {
            setCancelSendHint()
            return
        }

        // 录音时间太短，小于1秒提示
        if (recorderDuration < 1000) {
            showRecordTooShort()
            return
        }
        sendVoice(recorderDuration / 1000)
    }

    private fun showRecordTooShort() {
        tv_voice_status.text = "说话时间太短"
    }

    private fun showRecordFailed() {
        tv_voice_status.text = "录音失败"
    }

    /**
     * A receipt may name the peer with or without the IM prefix from EnvironmentConfig, so both
     * forms are checked. A match marks every loaded message as read.
     */
    override fun onMessageReceipt(@NotNull peer: String) {
        if (peer == chatId || peer == EnvironmentConfig.getInstance().imConfig.prefix + chatId) {
            notifyMessagesChanged()
        }
    }

    override fun onLoadMore() {
    }

    /**
     * A pull-down reloads with the enlarged messageLimit, replacing the list with a larger window
     * of history.
     */
    override fun onRefresh() {
        loadLocalMessages()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this::class.java.name);
        super.onResume()
        // ChattingLib holds the id of the chat on screen while this activity is resumed; onPause
        // sets it back to an empty id.
        ChattingLib.instance.setChatId(chatId)
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onPause() {
        super.onPause()
        ChattingLib.instance.setChatId("")
    }

    /**
     * Removes the receipt listener that initViewData registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        detach()
        ImHelper.instance.removeMessageReceiptListener(this)
    }


    /**
     * Runs on each user-info update: checks the blacklist, then fetches conversation info to set
     * isRobot, show the follow bar unless relation is 1, and set the title.
     */
    private fun loadUserInfo() {
        // 检查用户是否在黑名单里面了
        checkBlacklist()

        c2CMsgVm.getConversationUserInfo(chatId, LifeCircleCallBack(lifecycle, {
            isRobot = it.isRobot == 1
            if (isRobot) {
                // For a robot peer, nextInt(100) <= 15 holds for 16 of the values 0 to 99, so
                // about one load in six marks all messages read.
                if (Random().nextInt(100) <= 15) {
                    notifyMessagesChanged()
                }
            }
            ll_care.visibility = if (it.relation == 1) View.GONE else View.VISIBLE
            tv_title.text = StringUtil.safeString(it.nickname)
        }))

    }

    /**
     * Marks every loaded message as read, then redraws the whole list.
     */
    private fun notifyMessagesChanged() {
        for (mmJndex in 0 until messages.size) {
            messages[mmJndex].isRead = true
        }
        chatAdapter.notifyDataSetChanged()
    }

    /**
     * 加载本地消息
     */
    private fun loadLocalMessages() {

        // Asks for the newest messageLimit messages. The result is reversed and replaces the list
        // instead of being appended to it. Each message gets the signed-in user's avatar when that
        // user is the sender, and peerAvatar otherwise. Only the first load (limit still 20)
        // scrolls to the bottom. An empty result leaves both the list and the limit unchanged.
        ImHelper.instance.getLocalMessages(chatId, messageLimit, object : GetLocalMessageCallBack {
            override fun onSuccess(@NotNull list: MutableList<C2CMsgBean>, time: Long) {
                // refreshComplete is called on both success and error, so the pull indicator stops
                // either way.
                rv_chat.refreshComplete()
                if (list.size > 0) {
                    list.reverse()
                    messages.clear()
                    list.forEach {
                        it.face = if (it.sender == UserInfoManager.instance.uid) UserInfoManager.instance.getUserInfo()?.avatar else peerAvatar
                        if (isRobot) {
                            it.isRead = true
                        }
                    }
                    messages.addAll(list)
                    chatAdapter.notifyDataSetChanged()

                    if (messageLimit == pageSize) {
                        rv_chat.scrollToPosition(chatAdapter.itemCount)
                    }

                    messageLimit += pageSize
                }
            }

            override fun onError(code: Int, @Nullable desc: String?) {
                rv_chat.refreshComplete()
            }
        })


    }

    /**
     * A camera result is sent only when the output file has some content; the file length, not
     * resultCode, tells whether a photo was taken.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, @Nullable data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cameraRequestCode) {
            if (!TextUtils.isEmpty(photoPath) && mImageFile!!.length() > 0) {
                sendImage(photoPath!!)
            }
        }
    }

    /**
     * An empty text is rejected before the blacklist is checked, so it gets the empty-content
     * toast even when the peer has blocked the user.
     */
    private fun sendText(content: String) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "发送内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (isBlocked) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }

        // Unlike the image, voice, emoji and gift paths, text is added to the list only after the
        // send succeeds; on error a toast is shown and the text is put back into the input.
        val msg = MsgUtils.instance.createMsg(1, content)
        ImSender.instance.sendText(chatId, content, object : ImCallback {
            override fun onSuccess() {
                addMessage(msg)
            }

            override fun onError(code: Int, @Nullable desc: String?) {
                Toast.makeText(this@C2CChatActivity, "发送失败:" + code + " " + desc, Toast.LENGTH_SHORT).show()
                if (et_content.text.isEmpty()) et_content.setText(content)
            }

        })

    }


    private fun sendImage(imagePath: String) {
        if (isBlocked) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val msg = MsgUtils.instance.createMsg(2, imagePath)
        // The image is shown at once as a fixed 200 dp square with send_status 1. The tag, taken
        // from the current time, is the key updateMessageSendStatus uses to find this entry again.
        msg.width = DensityUtil.dp2px(200f)
        msg.height = DensityUtil.dp2px(200f)
        // Image, emoji and gift messages are added before sending. Emoji and gift results are
        // ignored; the image, like the voice message, is marked sent or removed by its result.
        msg.send_status = 1L
        msg.tag = System.currentTimeMillis()
        addMessage(msg)

        ImSender.instance.sendImage(chatId, imagePath, object : ImCallback {
            override fun onSuccess() {
                updateMessageSendStatus(msg, 0)
            }

            override fun onError(code: Int, @Nullable desc: String?) {
                updateMessageSendStatus(msg, -1)
            }

        })

    }


    /**
     * time is whole seconds from onVoiceRecordFinished. The local entry and the send both use
     * AudioPlayer's current recording path.
     */
    private fun sendVoice(time: Int) {
        if (isBlocked) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val msg = MsgUtils.instance.createMsg(3, AudioPlayer.getInstance().path)
        msg.duration = time
        msg.send_status = 1L
        msg.tag = System.currentTimeMillis()

        addMessage(msg)
        ImSender.instance.sendVoice(chatId, AudioPlayer.getInstance().path, time,
            object : ImCallback {
                override fun onSuccess() {
                    updateMessageSendStatus(msg, 0)
                }

                override fun onError(code: Int, @Nullable desc: String?) {
                    updateMessageSendStatus(msg, -1)
                }

            })
    }

    override fun onEmojiSelected(url: String) {
        sendEmoji(url)
    }


    /**
     * Emoji messages get no tag or send_status, so the send result never changes the list.
     */
    private fun sendEmoji(emoji: String) {
        if (isBlocked) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val msg = MsgUtils.instance.createMsg(4, emoji)
        addMessage(msg)
        ImSender.instance.sendEmoji(chatId, emoji, 1, object : ImCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, @Nullable desc: String?) {

            }
        })
    }

    /**
     * Serialises a C2CCustomBean of type CHAT_GIFT to JSON. The same string is both the content of
     * the local type-5 message and the custom IM payload.
     */
    private fun sendGift(desc: String, price: String, url: String) {
        if (isBlocked) {
            Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT).show()
            return
        }
        val customBean = C2CCustomBean()
        customBean.setMsgType("CHAT_GIFT")
        customBean.setContent(desc)
        customBean.setPrice(price)
        customBean.setGiftUrl(url)
        val sendContent = Gson().toJson(customBean)
        addMessage(MsgUtils.instance.createMsg(5, sendContent))


        ImSender.instance.sendCustom(chatId, sendContent, object : ImCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, @Nullable desc: String?) {

            }

        })
    }


    /**
     * 更新msg发送状态
     */
    private fun updateMessageSendStatus(message: C2CMsgBean, sendStatus: Int) {
        // Finds the entry by tag. Status 0 marks it sent and clears its tag so no later lookup
        // matches it; any other status removes it. The break right after remove ends the for-each
        // before it reads the changed list again. If nothing matches, the list is only redrawn.
        for (item in messages) {
            if (item.tag == message.tag) {
                if (sendStatus == 0) {
                    item.send_status = 0L
                    item.tag = 0L
                } else {
                    messages.remove(item)
                }
                break
            }
        }
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }


    /**
     * Marks the conversation with the message's sender as read, then appends the message at the
     * end and scrolls to it.
     */
    private fun addMessage(bean: C2CMsgBean) {
        ImHelper.instance.markAsRead(bean.sender)
        messages.add(messages.size, bean)
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }


    /**
     * isBlocked is overwritten on each check, so it can turn false again. Every send method reads
     * it before sending.
     */
    private fun checkBlacklist() {
        c2CMsgVm.isBlack(chatId, LifeCircleCallBack(lifecycle, {
            isBlocked = it
            if (it) {
                val toast = Toast.makeText(this, "你已被对方拉入黑名单，无法进行私聊。", Toast.LENGTH_SHORT)
                toast.show()
            }
        }))
    }

    /**
     * The follow bar is hidden only when the follow call's callback runs.
     */
    private fun followUser() {
        userVm.follow(true, chatId, LifeCircleCallBack(lifecycle, {
            ll_care.visibility = View.GONE
        }))
    }

    /**
     * 隐藏表情面板
     */
    private fun hideEmojiPanel() {
        emojiVisible = false
        vp_emoji.visibility = View.GONE
    }

    /**
     * Accepts messages from the peer or from the signed-in user. It sets the avatar the same way
     * the history load does and appends only C2CMsgBean instances. It returns true for every
     * message, including those for other chats.
     */
    override fun onNewMessage(@NotNull msg: C2CMsg): Boolean {
        if (msg.sender == chatId || msg.sender == UserInfoManager.instance.uid) {
            msg.setFace(if (msg.sender == UserInfoManager.instance.uid) UserInfoManager.instance.getUserInfo()?.avatar else peerAvatar)
            if (msg is C2CMsgBean) {
                addMessage(msg)
            }
        }
        return true
    }


    @JvmField var traceUnit : NBSTraceUnit? = null
    /**
     * The lifecycle overrides here and below wrap the BaseActivity calls in NBS tracing begin and
     * end calls.
     */
    override fun onCreate(bundle:Bundle?) {
        NBSTraceEngine.startTracing(this::class.java.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this::class.java.name);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this::class.java.name);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this::class.java.name);
        super.onStop()
    }

}
