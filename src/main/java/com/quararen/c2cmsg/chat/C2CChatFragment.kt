/*
 * Runs a one-to-one chat screen that shows the stored conversation with a single peer, sends text,
 * emoji, image, voice and gift messages, and shows incoming messages and read receipts as they
 * arrive. The messages list is the single in-memory copy of the conversation, and every change to
 * it is followed by a notify call on chatAdapter. initViewData must run first: it reads the
 * arguments, registers listeners, builds the emoji and gift panels and does the first local load.
 * Image and voice sends are shown at once as pending and resolved later by updateSendStatus. Text
 * sends are shown only after the server accepts them.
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
import android.view.MotionEvent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.fenrinor.asbroom.RoomStatus
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.fenrinor.vmannotation.vm
import com.hipi.vm.LifeCircleCallBack
import com.quararen.base.AudioPlayer
import com.quararen.base.BaseFragment
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.im.C2CCustomBean
import com.quararen.base.been.im.C2CMsgBean
import com.quararen.base.been.im.EmojiGroupBean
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
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager

import kotlinx.android.synthetic.main.msgc2c_fragment_chat_c2c.*

import java.io.File
import java.util.ArrayList
import java.util.Random

/**
 * 2人对话页
 */
class C2CChatFragment : BaseFragment(), View.OnClickListener, C2CimMsgListener,
    XRecyclerView.LoadingListener, OnSeletedEmojiListener, ImHelper.OnMessageReceiptListener {
    var chatId = ""
    var username = ""
    var fromUserAvatar = ""
    /**
     * The conversation in display order, top to bottom. It is replaced on each local load,
     * appended to on sends and incoming messages, and trimmed on delete or a failed upload.
     */
    private val messages = ArrayList<C2CMsgBean>()
    private lateinit var chatAdapter: C2CChatAdapter //消息适配器
    private lateinit var linearLayoutManager: LinearLayoutManager
    var emojiFragments = ArrayList<C2CEmojiFragment>()
    /**
     * Target path of the camera capture. Set when the camera permission is granted and read again
     * in onActivityResult together with mImageFile.
     */
    private var imagePath: String? = null
    private var mImageFile: File? = null
    private var voiceAnimation: AnimationDrawable? = null
    private val cameraRequestCode = 1280;
    /**
     * True while the finger is far enough above the press point that releasing it should discard
     * the recording. handleVoiceResult reads it after the recording stops.
     */
    private var isCancelSend = false
    private var touchStartY = 0f
    private val pageSize = 20
    /**
     * Request size for the next local load. It starts at one page and grows by pageSize after each
     * non-empty load, so successive refreshes ask with 20, 40, 60 and so on.
     */
    private var messageOffset = pageSize
    /**
     * Tracks whether vp_emoji should be open. onClick hides the view for every click without
     * clearing this flag, so the flag alone decides whether the emoji button opens or closes the
     * panel.
     */
    private var isEmojiPanelShown = false
    private var isGiftPanelShown = false

    @vm
    lateinit var emojiVm: EmojiVm

    @vm
    lateinit var userVm: UserVm

    @vm
    lateinit var c2CMsgVm: C2CMsgVm
    private lateinit var privateGiftFragment: PrivateGiftFragment
    /**
     * Set from the peer profile when isRobot == 1. While true, loaded messages are shown as read
     * and read marks may be added at random.
     */
    private var isActive: Boolean = false
    /**
     * Stays false until the emoji list has loaded. Until then the emoji button does nothing.
     */
    private var isEmojiEnabled: Boolean = false
    /**
     * Result of the last blacklist check. Every send path except the empty-text check tests it
     * first and shows a toast instead of sending.
     */
    private var isBlacklisted: Boolean = false

    companion object {
        /**
         * Packs the three values into arguments under fixed keys, including the key
         * "fromUserAvter". initViewData must read back exactly the same keys.
         */
        @JvmStatic
        fun newInstance(
            chatId: String,
            username: String,
            fromUserAvter: String
        ): C2CChatFragment {
            return C2CChatFragment().apply {
                arguments = Bundle().apply {
                    putString("chatId", chatId)
                    putString("username", username)
                    putString("fromUserAvter", fromUserAvter)
                }
            }
        }
    }

    /**
     * Nothing happens here, because initViewData turns load-more off; older history comes only
     * through onRefresh.
     */
    override fun onLoadMore() {

    }

    /**
     * Pull-to-refresh reloads from local storage with the enlarged messageOffset, so the list
     * grows by one page per pull instead of fetching only older items.
     */
    override fun onRefresh() {
        loadLocalMessages()
    }

    override fun getLayoutId(): Int {
        return R.layout.msgc2c_fragment_chat_c2c
    }

    /**
     * Sets up the whole screen in one pass: arguments, listeners, emoji and gift panels, a profile
     * request, the recycler and the first local load. The profile and blacklist results arrive
     * later through observeLiveData.
     */
    override fun initViewData() {
        arguments?.let {
            // getString returns null for a missing key, and toString on that null gives the text
            // "null" rather than an empty string.
            chatId = it.getString("chatId").toString()
            username = it.getString("username").toString()
            fromUserAvatar = it.getString("fromUserAvter").toString()
        }
        attach()
        // Paired with removeMessageReceiptListener in onDestroyView, so receipts reach
        // onMessageReceipt only while the view exists.
        ImHelper.addMessageReceiptListener(this);
        initEmoji()
        openGiftFragment()
        c2CMsgVm.updataUserInfo(chatId)
        iv_gift.setOnClickListener(this)

        ll_voice.setOnClickListener(this)//语音输入模式icon
        tv_care.setOnClickListener(this)//关注按钮
        // Selected means text mode: text input visible and voice input hidden. The ll_voice branch
        // of onClick flips both together.
        ll_voice.isSelected = true
        chat_voice_input.setOnTouchListener(RecordOnTouchListener())
        ll_take_photo.setOnClickListener(this)
        ll_emoji.setOnClickListener(this)
        ll_picture.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        chatAdapter = C2CChatAdapter(context, messages)
        linearLayoutManager = LinearLayoutManager(context)
        // Keeps the newest messages pinned to the bottom when the list is shorter than the screen.
        linearLayoutManager.stackFromEnd = true
        rv_chat.layoutManager = linearLayoutManager
        rv_chat.adapter = chatAdapter
        rv_chat.setLoadingListener(this)
        rv_chat.setLoadingMoreEnabled(false)
        ll_care.visibility = View.GONE
        // Focusing the text box closes both panels and jumps to the end, so the keyboard does not
        // open over a panel or hide the latest message.
        et_content
            .setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        hideEmojiPanel()
                        hideGiftPanel()
                        rv_chat.scrollToPosition(chatAdapter.itemCount)
                    }
                }
            });

        et_content.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideEmojiPanel()
            }
        })
        iv_back.setOnClickListener(this)

        loadLocalMessages()
        // A long press or similar action on a message opens a popup with delete, copy and collect.
        // Collect does nothing.
        chatAdapter.setOnItemOprateListener(object : MsgBaseHolder.OnItemOprateListener {
            override fun onItemOprate(view: View, bean: C2CMsgBean) {
                // The flag tells the popup whether the item is type 1, the code this fragment uses
                // for text messages.
                MsgOpratePopWindow(
                    context,
                    bean.msgType == 1,
                    bean,
                    object : MsgOpratePopWindow.OnMsgOprateListener {
                        override fun onDelete(item: C2CMsgBean?) {
                            //删除当前消息
                            if (bean.timMessage == null) {
                                return
                            }
                            // Local-only items without an IM message object are never deleted.
                            // Otherwise the stored IM message is removed first, and the list
                            // changes only after the SDK reports success.
                            V2TIMManager.getMessageManager()
                                .deleteMessages(listOf(bean.timMessage), object : V2TIMCallback {
                                    override fun onSuccess() {
                                        //从列表中删除该条消息
                                        for (index in 0 until messages.size) {
                                            // The entry is found by uniqueId rather than by
                                            // position, because the list may have changed while
                                            // the delete was in flight. The loop stops at the
                                            // first match.
                                            if (messages.get(index).uniqueId.equals(bean.uniqueId)) {
                                                chatAdapter.notifyItemRemoved(index)
                                                messages.remove(messages.get(index))
                                                break
                                            }
                                        }
                                        // After the per-item removal notice, a full refresh is
                                        // also issued, so the list redraws whether or not a match
                                        // was found.
                                        chatAdapter.notifyDataSetChanged()
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        Toast.makeText(
                                            requireContext(),
                                            "删除失败:$code $desc",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                })
                        }

                        override fun onCopy(msg: C2CMsgBean) {
                            CopyUtil.copy(msg.txtContent, context)
                            Toast.makeText(requireActivity(), "已复制", Toast.LENGTH_SHORT).show();
                        }

                        override fun onCollect(msg: C2CMsgBean) {
                        }
                    }).show(view)
            }
        })
    }

    /**
     * Each emission of userUpdateLiveData re-runs the blacklist check and the profile lookup.
     */
    override fun observeLiveData() {
        c2CMsgVm.userUpdateLiveData.observe(this, Observer {
            updataUserInfo()
        })
    }

    /**
     * Runs two independent requests, the blacklist check and the profile. Their callbacks update
     * isBlacklisted, isActive, the follow bar and the title in whatever order they return.
     */
    private fun updataUserInfo() {
        //检查是否被拉黑
        isBlack()

        // The callback is bound to the lifecycle, so it touches views only while the fragment's
        // lifecycle allows.
        c2CMsgVm.getConversationUserInfo(chatId, LifeCircleCallBack(lifecycle) {
            isActive = it.isRobot == 1
            if (isActive) {
                //随机回执信息
                val ratio = 15
                // nextInt(100) gives 0 to 99, and values 0 through 15 pass, so about 16 in 100
                // profile updates mark every shown message as read.
                if (Random().nextInt(100) <= ratio) {
                    markMessagesRead()
                }
            }
            // A relation of 1 hides the follow bar. Any other value shows it, and follow() hides
            // it again after success.
            if (it.relation == 1) {
                ll_care.visibility = View.GONE
            } else {
                ll_care.visibility = View.VISIBLE
            }
            tv_title.text = StringUtil.safeString(it.nickname)
        })
    }

    /**
     * Removes only the receipt listener. The IM message listener set up by attach() is released
     * later, in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        ImHelper.removeMessageReceiptListener(this)
    }

    //=========================== 加载逻辑和聊天数据 ============================

    private fun loadLocalMessages() {
        // On success the whole list is replaced, never merged. An empty result leaves both the
        // list and messageOffset unchanged. refreshComplete runs on both paths so the pull
        // indicator always stops.
        ImHelper.getLocalMessages(chatId, messageOffset, object : GetLocalMessageCallBack {
            override fun onSuccess(list: MutableList<C2CMsgBean>, lastSeq: Long) {
                rv_chat.refreshComplete()
                if (list.size > 0) {
                    // The returned batch is reversed before being copied in, so the order shown
                    // here is the reverse of the order the callback delivers.
                    list.reverse()
                    messages.clear()
                    //组装头像
                    list.forEach {
                        //如果是自己的就设置自己头像
                        val face =
                            if (it.sender == UserInfoManager.uid) UserInfoManager.getUserInfo()?.avatar
                            else fromUserAvatar
                        // Avatars are filled in here: the current user's own avatar for their
                        // messages, fromUserAvatar for everything else.
                        it.face = face

                        // isActive stays false until the profile callback has run, so a load that
                        // finishes earlier keeps each message's own isRead.
                        if (isActive) {
                            it.isRead = true
                        }
                    }
                    messages.addAll(list)
                    chatAdapter.notifyDataSetChanged()
                    // Only the first successful load, while messageOffset still equals pageSize,
                    // jumps to the bottom. Later refreshes keep the current scroll position.
                    if (messageOffset == pageSize) {
                        rv_chat.scrollToPosition(chatAdapter.itemCount)
                    }
                    // For example, after the first load the offset goes from 20 to 40, so the next
                    // pull requests 40 items and replaces the 20 shown.
                    messageOffset += pageSize
                }
            }

            override fun onError(status: Int, s: String?) {
                rv_chat.refreshComplete()
            }
        })
    }

    //=========================== 消息发送逻辑 =============================

    /**
     * 文本消息的发送，默认文字消息
     * 先发送给服务器，发送成功后再显示在ui上
     */
    private fun sendTextMessage(content: String) {
        // Empty text is rejected before the blacklist check. onClick clears the input right after
        // this call in every case.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(requireActivity(), "发送内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        if (isBlacklisted) {
            Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }

        //本地封装一个MsgBean
        val messageInfo = MsgUtils.createMsg(1, content)
        // The bean is built before sending but added to the list only in onSuccess, so a failed
        // text send never shows up in the conversation.
        ImSender.sendText(chatId, content, object : ImCallback {
            override fun onError(code: Int, desc: String?) {
                context?.let {
                    Toast.makeText(it, "发送失败:$code $desc", Toast.LENGTH_SHORT).show()
                }
                // onClick has already cleared the box, so the unsent text is put back, but only if
                // the view still exists and the user has not typed something new.
                if (view != null && et_content.text.isEmpty()) {
                    et_content.setText(content)
                }
            }

            override fun onSuccess() {
                //立马添加数据到聊天窗口
                appendMessage(messageInfo)
            }

        });
    }

    // emoji发送
    private fun sendEmojiMsg(url: String) {
        if (isBlacklisted) {
            Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Emoji and gift messages are appended before sending, and their send results are not
        // used.
        val emojiReq = MsgUtils.createMsg(4, url)
        appendMessage(emojiReq)
        ImSender.sendEmoji(chatId, url, 1, object : ImCallback {
            override fun onError(code: Int, desc: String?) {
            }

            override fun onSuccess() {
            }

        });
    }

    // 赠送礼物
    private fun sendGiftMsg(title: String, desc: String, pic: String) {
        if (isBlacklisted) {
            Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }

        // The gift card is serialized to JSON with msgType "CHAT_GIFT". The same JSON string is
        // both shown locally as a type 5 item and sent as a custom IM message.
        val bean = C2CCustomBean()
        bean.msgType = "CHAT_GIFT"
        bean.setContent(title)
        bean.setPrice(desc)
        bean.setGiftUrl(pic)
        val sendContent = Gson().toJson(bean)
        val giftReq = MsgUtils.createMsg(5, sendContent)
        appendMessage(giftReq)
        ImSender.sendCustom(chatId, sendContent, object : ImCallback {
            override fun onError(code: Int, desc: String?) {

            }

            override fun onSuccess() {
            }

        })
    }

    /**
     * 更新发送状态
     */
    private fun updateSendStatus(messageInfo: C2CMsgBean, errCode: Int) {
        // Finds the pending item by the tag its sender set. On success it clears the pending flag
        // and resets tag to 0, so the item cannot match again. On failure it removes the item.
        // Either way the list is refreshed and scrolled to the end.
        for (index in 0 until messages.size) {
            val info = messages[index]
            // Tags are send-time millisecond timestamps, so two uploads started in the same
            // millisecond would share a tag and the first match would be the one updated.
            if (info.tag == messageInfo.tag) {
                if (errCode == 0) {
                    info.send_status = 0
                    info.tag = 0
                } else {
                    messages.remove(info)
                }
                break
            }
        }
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }

    /**
     * 发送图片消息
     */
    private fun sendImgMsg(imagePath: String) {
        if (isBlacklisted) {
            Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Type 2 carries the local file path. The 200dp square size is a fixed placeholder for
        // layout while the upload runs.
        val info: C2CMsgBean = MsgUtils.createMsg(2, imagePath)
        info.width = DensityUtil.dp2px(200f)
        info.height = DensityUtil.dp2px(200f)
        // send_status 1 marks the item as pending. The tag links the async result back to this
        // bean through updateSendStatus.
        info.send_status = 1
        info.tag = System.currentTimeMillis()
        appendMessage(info)

        ImSender.sendImage(chatId, imagePath, object : ImCallback {
            override fun onError(code: Int, desc: String?) {
                updateSendStatus(info, -1)
            }

            override fun onSuccess() {
                updateSendStatus(info, 0)
            }

        })
    }

    // 将新的消息添加到列表底部，并刷新列表
    private fun appendMessage(message: C2CMsgBean) {
        // Every append, outgoing or incoming, also marks the sender's conversation as read.
        ImHelper.markAsRead(message.sender)
        messages.add(messages.size, message)
        chatAdapter.notifyDataSetChanged()
        rv_chat.scrollToPosition(chatAdapter.itemCount)
    }

    // 发送语音消息
    private fun sendVoiceMessage(voiceDuration: Int) {
        if (isBlacklisted) {
            Toast.makeText(requireActivity(), "你已被对方拉入黑名单，无法进行私聊", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // Type 3 takes its file path from AudioPlayer, which still holds the path of the recording
        // that just finished. The duration is in whole seconds.
        val info: C2CMsgBean = MsgUtils.createMsg(3, AudioPlayer.getInstance().path)
        info.duration = voiceDuration
        info.send_status = 1
        info.tag = System.currentTimeMillis()
        appendMessage(info)
        ImSender.sendVoice(chatId, AudioPlayer.getInstance().path, voiceDuration, object : ImCallback {
            override fun onError(code: Int, desc: String?) {
                updateSendStatus(info, -1)
            }

            override fun onSuccess() {
                updateSendStatus(info, 0)
            }

        })
    }

    /**
     * 收到新消息，属于当前会话时追加到列表
     */
    override fun onNewMessage(msg: C2CMsg): Boolean {
        // Messages from anyone other than this peer or the current user are ignored. The method
        // still returns true for them, exactly as for handled ones.
        if (!(msg.sender == chatId || msg.sender == UserInfoManager.uid)) {
            return true
        }
        // Messages from the current user get the user's own avatar; others get the peer's.
        msg.setFace(
            if (msg.sender == UserInfoManager.uid) UserInfoManager.getUserInfo()?.avatar ?: ""
            else fromUserAvatar
        )
        // Only C2CMsgBean instances can be appended. Other C2CMsg types get an avatar but never
        // appear in the list.
        if (msg is C2CMsgBean) {
            appendMessage(msg)
        }
        return true
    }

    override fun onClick(v: View) {
        // Every click closes the emoji view first. The ll_emoji branch then reopens it when
        // isEmojiPanelShown is false.
        vp_emoji.visibility = View.GONE
        when (v.id) {
            R.id.tv_send -> { //这里是发送消息
                sendTextMessage(
                    et_content.text.toString()
                )
                // Cleared whether or not sending went ahead. The error callback of sendTextMessage
                // may restore the text later.
                et_content.setText("")
            }
            R.id.ll_emoji -> {
                // Before initEmoji's callback has run, the click has no effect, not even hiding
                // the keyboard.
                if (!isEmojiEnabled) {
                    return
                }
                SoftInputUtil.hideSoftInput(v)
                hideGiftPanel()
                if (this@C2CChatFragment.isEmojiPanelShown) {
                    hideEmojiPanel()
                } else {
                    this@C2CChatFragment.showEmojiPanel()
                }
            }
            R.id.ll_take_photo -> {
                takePhoto()
            }
            R.id.ll_picture -> {
                requestPermissionPhoto()
            }
            R.id.iv_gift -> { //切换礼物面板

                SoftInputUtil.hideSoftInput(v)
                this@C2CChatFragment.hideEmojiPanel()
                // The gift and emoji panels are never open together: opening one path always hides
                // the other.
                this@C2CChatFragment.toggleGiftPanel()
            }
            R.id.ll_voice -> {
                //如果正在房间中，禁止使用语音
                if (AudioRoomManager.getRoomStatus() != RoomStatus.status_default) {
                    Toast.makeText(
                        requireActivity(),
                        "您当前正在房间通话中，请退出后使用该功能",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Switching is blocked while AudioRoomManager reports any status other than
                // default. Otherwise the two input rows swap visibility together with the
                // selection state.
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
                follow()
            }
            R.id.iv_back -> {
                // mListen must be set through setBackListener before the back icon is tapped.
                // Reading an unset lateinit throws.
                mListen.invoke()
            }
        }
    }

    /**
     * Back handler supplied by the host. The fragment calls it instead of closing itself.
     */
    lateinit var mListen: () -> Unit


    fun setBackListener(listener: () -> Unit) {
        mListen = listener
    }

    private fun follow() {
        // On success only the follow bar is hidden. Failure leaves the UI unchanged.
        userVm.follow(true, chatId, LifeCircleCallBack(lifecycle) {
            ll_care.visibility = View.GONE
        })
    }

    ////============================== 发送语音 ==================================

    /**
     * 显示录音动画
     */
    private fun startVoiceRecording() {
        // Stops any playing audio, then shows the recording overlay with the animation drawable
        // and the swipe-up hint. A move back down after a cancel gesture calls it again to restore
        // this state.
        AudioPlayer.getInstance().stopPlay()
        fl_voice_status.visibility = View.VISIBLE
        iv_voice_status.setImageResource(R.drawable.msgc2c_record_anim)
        voiceAnimation = iv_voice_status.drawable as AnimationDrawable
        voiceAnimation?.start()
        tv_voice_status.text = "手指上滑，取消发送"
    }

    /**
     * 停止录音动画
     */
    private fun stopVoiceAnimation() {
        // The non-null assertion depends on startVoiceRecording having assigned voiceAnimation
        // during the same gesture's ACTION_DOWN.
        voiceAnimation!!.stop()
        fl_voice_status.visibility = View.GONE
    }

    /**
     * 拍照
     */
    private fun takePhoto() {
        val permissionResult = ArrayList<String>()
        permissionResult.add(Manifest.permission.CAMERA)

        // The camera opens only after the CAMERA permission is granted. With no denial callback
        // given, a refusal simply does nothing.
        PermissionHelper(this).request(permissionResult.listIterator(),
            object : PermissionCallback {
                override fun onGranted() {
                    // The file name is the current time in milliseconds followed by "photo.jpg",
                    // placed in the root of external storage.
                    imagePath =
                        Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis()
                            .toString() + "photo.jpg"
                    mImageFile = File(imagePath!!)
                    // 打开相机
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // Below API 24 the camera gets a plain file Uri. From API 24 a MediaStore row
                    // with the same path is inserted, and the content Uri it returns is passed
                    // instead.
                    var uri: Uri?
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = Uri.fromFile(mImageFile)
                    } else {
                        val contentValues = ContentValues(1)
                        contentValues.put(MediaStore.Images.Media.DATA, imagePath)
                        uri = activity?.contentResolver?.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            contentValues
                        )!!
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // The result comes back in onActivityResult under cameraRequestCode.
                    startActivityForResult(
                        intent,
                        cameraRequestCode
                    )
                }
            })
    }

    // 选择图片
    private fun requestPermissionPhoto() {
        val permissionResult = ArrayList<String>()
        permissionResult.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        PermissionHelper(this).request(permissionResult.listIterator(),
            object : PermissionCallback {
                override fun onGranted() {
                    // The chosen image path goes straight to sendImgMsg, which applies the
                    // blacklist check and pending-state handling.
                    PhotoUtils.getInstance()
                        .selectPhoto(activity, this@C2CChatFragment::sendImgMsg)
                }
            })
    }

    /**
     * 如果取消的话，提示取消录音
     */
    private fun showCancelRecordingHint() {
        iv_voice_status!!.setImageResource(R.drawable.msgc2c_icon_recording_cancel)
        tv_voice_status!!.text = "松开手指，取消发送"
    }

    /**
     * 显示语音录音失败
     */
    private fun showRecordFailed() {
        tv_voice_status.text = "录音失败"
    }

    /**
     * 显示录音时间过短
     */
    private fun showRecordTooShort() {
        tv_voice_status.text = "说话时间太短"
    }

    /**
     * 处理语音录制结果
     */
    private fun handleVoiceResult(res: Boolean) {
        // Outcomes are checked in order: recorder failure or zero length, then cancel, then under
        // one second, then send. A cancelled one-second clip therefore shows the cancel hint, not
        // the too-short text.
        val duration = AudioPlayer.getInstance().duration
        if (!res || 0 == duration) {
            showRecordFailed()
        } else if (isCancelSend) {
            showCancelRecordingHint()
        } else if (duration < 1000) {
            showRecordTooShort()
        } else {
            // Duration is in milliseconds and is cut down to whole seconds, for example 2500 gives
            // 2 and 999 never reaches this line.
            sendVoiceMessage(duration / 1000)
        }
    }

    /**
     * 发送语音消息的手势
     */
    inner class RecordOnTouchListener : View.OnTouchListener {
        /**
         * Press starts recording, a swipe-up of more than 100 px switches to cancel, and release
         * or cancel stops it. The recorder callback then sends or discards the clip.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Starts in the cancel state. The first ACTION_MOVE that stays within 100 px
                    // clears it, and the release position decides the final value.
                    isCancelSend = true
                    touchStartY = event.y
                    startVoiceRecording()
                    fl_voice_status.visibility = View.VISIBLE
                    tv_voice_status.text = "松开结束"
                    AudioPlayer.getInstance()
                        .startRecord(AudioPlayer.Callback { success ->
                            handleVoiceResult(success)
                        });
                }
                MotionEvent.ACTION_MOVE -> {
                    // Y grows downward, so a negative difference means the finger moved up. For
                    // example, a press at 500 and a move to 380 gives -120, which cancels.
                    if (event.y - touchStartY < -100) {
                        isCancelSend = true
                        showCancelRecordingHint()
                    } else {
                        if (isCancelSend) {
                            startVoiceRecording()
                        }
                        isCancelSend = false
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Set before stopRecord so the result handler sees the release position. For
                    // example, a press at 500 and a release at 450 gives -50 and the clip is sent;
                    // a release at 390 gives -110 and it is discarded.
                    isCancelSend = event.y - touchStartY < -100
                    stopVoiceAnimation()
                    AudioPlayer.getInstance().stopRecord()
                }
            }
            return false
        }
    }

    override fun onResume() {
        super.onResume()
        // Publishes the open conversation while the screen is in front. onPause clears it with an
        // empty string.
        ChattingLib.setChatId(chatId)
    }

    override fun onPause() {
        super.onPause()
        ChattingLib.setChatId("")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attach() in initViewData and runs on the fragment's destruction, which comes
        // later than onDestroyView.
        detach()
    }

    private fun markMessagesRead() {
        // Marks every loaded message as read and redraws. It is used both for real peer receipts
        // and for the random marking on robot profiles.
        messages.forEach { message ->
            message.isRead = true
        }
        chatAdapter.notifyDataSetChanged()
    }

    override fun onEmojiSelected(url: String) {
        //点击表情item
        sendEmojiMsg(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked. Instead the photo is sent only when a path was prepared and
        // the file has non-zero length, which is the case when the camera wrote the image.
        if (requestCode == cameraRequestCode && !TextUtils.isEmpty(imagePath)) {
            if (mImageFile?.length()!! > 0) {
                sendImgMsg(imagePath!!)
            }
        }
    }

    private fun initEmoji() {
        emojiFragments.clear()
        // Only the first emoji group is used: each of its items becomes one pager page. The
        // feature is enabled even when the list is empty, and the pager then has zero pages.
        emojiVm.loadEmojiList(LifeCircleCallBack(lifecycle) {
            isEmojiEnabled = true
            if (it.emoji_list.isNotEmpty()) {
                for (item in 0 until (it.emoji_list.get(0) as EmojiGroupBean).emoji_item.size) {
                    val fragment =
                        C2CEmojiFragment.newInstance((it.emoji_list.get(0) as EmojiGroupBean).emoji_item.get(item))
                    fragment.setOnSeletedEmojiListener(this)
                    emojiFragments.add(fragment)
                }
            }

            // The adapter reads emojiFragments on demand, so the list must not change after it is
            // set. initEmoji clears it before the load to avoid duplicate pages on a repeat call.
            vp_emoji.adapter = object : FragmentPagerAdapter(childFragmentManager) {
                override fun getItem(position: Int): Fragment {
                    return emojiFragments.get(position)
                }

                override fun getCount(): Int {
                    return emojiFragments.size
                }
            }
        })
    }

    private fun hideEmojiPanel() {
        isEmojiPanelShown = false
        vp_emoji.visibility = View.GONE
    }

    private fun showEmojiPanel() {
        isEmojiPanelShown = true
        vp_emoji.visibility = View.VISIBLE
    }

    private fun isBlack() {
        // Stores the result in isBlacklisted and shows a toast when the current user is blocked.
        // The send paths check the stored flag and do not ask again.
        c2CMsgVm
            .isBlack(
                chatId,
                LifeCircleCallBack<Boolean>(lifecycle) { isBlack ->
                    isBlacklisted = isBlack
                    if (isBlack) {
                        Toast.makeText(
                            requireActivity(),
                            "你已被对方拉入黑名单，无法进行私聊。",
                            Toast.LENGTH_SHORT
                        ).show()
                        return@LifeCircleCallBack
                    }
                }
            )
    }

    /**
     * 创建礼物面板
     */
    fun openGiftFragment() {
        // Builds the gift panel once and places it in fl_gift, where it stays hidden until
        // showGiftPanel. A successful gift purchase in that panel turns into a gift message in the
        // chat.
        privateGiftFragment = PrivateGiftFragment.newInstance(
            chatId
        )
        privateGiftFragment.setOnSendSuccess(object : PrivateGiftFragment.OnSendSuccess {
            override fun onSendSuccess(gift: GiftItemBean) {
                // For 3 of a gift priced 10, the title is "送你3个【name】" and the desc is "30钻石", the
                // number times the price.
                val title = "送你" + gift.number.toString() + "个【" + gift.name + "】"
                val desc = (gift.number * gift.price).toString() + "钻石"
                val pic = gift.img
                sendGiftMsg(title, desc, pic)
            }

            override fun onSendFailed(msg: String) {
                Toast.makeText(
                    requireActivity(),
                    msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        val t = childFragmentManager.beginTransaction()
        t.replace(R.id.fl_gift, privateGiftFragment).commit()
    }

    private fun toggleGiftPanel() {
        if (this@C2CChatFragment.isGiftPanelShown) {
            hideGiftPanel()
        } else {
            showGiftPanel()
        }
    }

    private fun hideGiftPanel() {
        isGiftPanelShown = false
        this@C2CChatFragment.fl_gift.visibility = View.GONE
    }

    private fun showGiftPanel() {
        isGiftPanelShown = true
        // The gift panel content is refreshed each time it opens, not only when it is created.
        privateGiftFragment.refresh()
        this@C2CChatFragment.fl_gift.visibility = View.VISIBLE
    }

    override fun onMessageReceipt(peer: String) {
        // The receipt's peer id can arrive either bare or with the IM prefix from
        // EnvironmentConfig, and both forms count as this conversation.
        if (peer == this.chatId || peer == EnvironmentConfig.getInstance().imConfig.prefix + this.chatId) {
            markMessagesRead()
        }
    }


}
