/*
 * Turns a list of chat-room action messages into RecyclerView rows, with a row layout for each
 * kind of message. getItemViewType maps each message's action, and for gifts also the gift
 * category, to one of the integer view-type fields. onCreateViewHolder inflates a layout for that
 * type, and ViewHolder.bind fills it, mostly by building colored, clickable spans through
 * buildMessageText and WordClickSpan. The visible list can be narrowed by filterMessages, which
 * keeps the unfiltered list in allMessages until type 1 restores it, so every method that rewrites
 * the list also resets or extends allMessages. Wealth and charm level badges are drawn into
 * bitmaps and reused from two small caches.
 */
package com.quararen.living.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.fenrinor.asbroom.RoleType
import com.fenrinor.asbroom.audiolive.AudioRoomManager
import com.elnoren.common.util.URLImageParser
import com.elnoren.common.util.URLImageSpan
import com.quararen.base.been.UserInfo
import com.quararen.base.been.im.CCMLotteryMsgBean
import com.quararen.base.been.im.EmojiItemMsg
import com.quararen.base.been.im.ManyPGiftMsg
import com.quararen.base.been.im.MsgBean
import com.quararen.base.been.im.MsgGiftMsg
import com.quararen.base.been.im.MsgType
import com.quararen.base.been.im.RedPacketMsg
import com.quararen.base.config.EnvironmentConfig
import com.quararen.base.helper.UserInfoManager
import com.quararen.base.utils.GlideImageGeter
import com.quararen.base.utils.ImgUtil
import com.quararen.toast.ToastUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.base.weigdt.LevelView
import com.quararen.im.been.ActionMsgBean
import com.quararen.living.R
import com.quararen.living.callback.WordClickListener
import com.quararen.living.util.CoinUtil
import com.quararen.living.util.DiceUtil
import com.quararen.living.util.GameNumberUtil
import com.quararen.living.util.MicNumberUtil
import com.quararen.living.util.SpinUtil
import com.quararen.ut.ScreenUtil
import com.scwang.smartrefresh.layout.util.DensityUtil

/**
 * The context is used for inflating rows, loading resources and images, and building LevelView
 * badges. mListener receives the user-info taps from names, avatars and WordClickSpan, and the
 * room taps from winning rows.
 */
class WordListAdapter(private val context: Context, mListener: WordClickListener) :
    RecyclerView.Adapter<WordListAdapter.ViewHolder>() {

    /**
     * Every click path in the adapter ends here: onUserInfoClick for avatars, name views and
     * WordClickSpan, and onRoomMsg for the tail of a winning row.
     */
    private var clickListener: WordClickListener = mListener

    /**
     * The list that is actually shown. getItemCount, getItemViewType and bind all index into it,
     * so an adapter position is a position in this list, whether it is filtered or not.
     */
    private var messages = ArrayList<ActionMsgBean>()

    // 过滤前的完整消息列表，未过滤时为 null
    private var allMessages: ArrayList<ActionMsgBean>? = null

    /**
     * Marker text put into the src attribute of one img tag in the join-row HTML. GlideImageGeter
     * is handed the same marker, and replaceImageSpans looks for it in ImageSpan.source to put the
     * drawn level badge in that place.
     */
    private val levelTag = "TEM_LEVEL"

    /**
     * View-type codes. onCreateViewHolder and bind compare against them only by equality, so the
     * values just have to differ from one another; defaultViewType (0) catches every action that
     * getItemViewType does not name, text messages included.
     */
    private var joinChatType = 1
    private var banUserWordType = 2
    private var giftType = 3
    private var noticeType = 4
    private var officeMsgType = 5
    private var emojiType = 6
    private var roomCollectType = 7
    private var winningType = 8
    private var goldenEggsType = 9
    private var clearChatType = 10
    private var openChatType = 11
    private var closeChatType = 12
    private var rewardGiftType = 13
    private var radioAttentionType = 14
    private var radioJoinGuardType = 15
    private var giftChestType = 16
    private var ccmLotteryType = 17
    private var manyPeopleGiftType = 18
    private var manyPeopleRewardType = 19
    private var defaultViewType = 0

    /**
     * Taken once from the application context and read only by the long-press copy on default
     * rows, through getClipboardManager.
     */
    private val clipboardManager = context.applicationContext
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    // Cache LevelView bitmaps to avoid re-creating them for each message
    private var wealthBitmapCache: MutableMap<Int, Bitmap> = HashMap()
    /**
     * Wealth and charm badges are kept in separate maps keyed by level, because LevelView draws
     * them through different setters, so the same number would need a different bitmap in each
     * map.
     */
    private var charmBitmapCache: MutableMap<Int, Bitmap> = HashMap()
    /**
     * With a limit of 10 and an eviction of 5, a map grows to 11 entries. The next insert first
     * removes 5 entries in HashMap iteration order, which is not insertion order, leaving 6, and
     * then adds the new one for 7.
     */
    private val MAX_CACHE_SIZE = 10
    private val EVICT_COUNT = 5

    /**
     * Counts the visible list, so after a filter only the matching messages are counted.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Chooses a layout from the message's action field. Gift messages are split further by
     * category: category 1 becomes rewardGiftType, 12 becomes giftChestType, and any other
     * category becomes giftType. For example, a GIFT message whose category is "12" is shown with
     * the word-list layout of the chest row.
     */
    override fun getItemViewType(position: Int): Int {
        val actionMsgBean = getMessageList()[position]
        val action: Int = actionMsgBean.action
        return if (action == MsgType.JOIN_CHAT.value)
            joinChatType
        else if (action == MsgType.BAN_USER_WORD.value)
            banUserWordType
        else if (action == MsgType.GIFT.value) {
            // The category is held as a string and parsed with toInt, so a value that is not a
            // number throws NumberFormatException while the list is laying out.
            val categoryStr = (messages[position] as MsgGiftMsg).giftBean
                .getCategory()
            val category = categoryStr.toInt()
            if (category == 1)
                rewardGiftType
            else if ((messages[position] as MsgGiftMsg).giftBean.getCategory().toInt() == 12)
                giftChestType
            else
                giftType
        } else if (action == MsgType.GIFT_CHEST.value)
            // A GIFT_CHEST action gets the same view type as a GIFT with category 12, so both are
            // bound by the same chest branch in bind.
            giftChestType
        else if (action == MsgType.GIFT_MANY_PEOPLE.value) {
            // Many-recipient gifts are split only by category 1 (reward) against anything else.
            // giftBean is asserted non-null here.
            val manyPeopleMsg = messages[position] as ManyPGiftMsg
            val category = manyPeopleMsg.giftBean!!.getCategory().toInt()
            if (category == 1)
                manyPeopleRewardType
            else
                manyPeopleGiftType
        } else if (action == MsgType.NOTICE.value)
            noticeType
        else if (action == MsgType.OFFICE_MSG.value)
            officeMsgType
        else if (action == MsgType.EMOJI.value)
            emojiType
        else if (action == MsgType.ROOM_COLLECT.value)
            roomCollectType
        else if (action == MsgType.WINNING_MSG.value)
            winningType
        else if (action == MsgType.GOLDEN_EGGS_UPGRADE.value)
            goldenEggsType
        else if (action == MsgType.CLOSE_CHAT.value)
            closeChatType
        else if (action == MsgType.OPEN_CHAT.value) {
            openChatType
        } else if (action == MsgType.CLEAR_CHAT.value) {
            clearChatType
        } else if (action == MsgType.RADIO_ATTENTION.value) {
            radioAttentionType
        } else if (action == MsgType.RADIO_JOIN_GUARD.value) {
            radioJoinGuardType
        } else if (action == MsgType.FULL_SERVICE_GAME_CCM_LOTTERY.value) {
            ccmLotteryType
        } else
            defaultViewType
    }

    /**
     * Returns the live list, not a copy, so changes made through it skip both the allMessages
     * snapshot and any notify call.
     */
    fun getMessages(): ArrayList<ActionMsgBean> {
        return messages
    }

    /**
     * Keeps the caller's list object itself as the visible list and drops the snapshot. It does
     * not notify, so the caller has to refresh the RecyclerView.
     */
    fun setMessages(messages: ArrayList<ActionMsgBean>) {
        this.messages = messages
        allMessages = null
    }

    /**
     * Copies the given messages into the existing list object instead of swapping references, so
     * anyone already holding getMessages() sees the new contents. The snapshot is dropped, so a
     * later filterMessages(1) has nothing old to bring back.
     */
    fun replaceMessages(msgBean: ArrayList<ActionMsgBean>) {
        allMessages = null
        this.messages.clear()
        this.messages.addAll(msgBean)
        notifyDataSetChanged()
    }

    /**
     * 清空列表
     */
    fun clearMessages() {
        // The snapshot is dropped as well, so a later "show all" filter cannot bring the cleared
        // messages back.
        allMessages = null
        this.messages.clear()
        notifyDataSetChanged()
    }

    /**
     * 根据类型过滤消息
     * type = 1 过滤消息（全部）
     * type = 2 过滤消息（文字）
     * type = 3 过滤消息（礼物）
     */
    fun setFilteredMessages(msgBean: ArrayList<ActionMsgBean>, type: Int) {
        // Filters the list it is given, unlike filterMessages, which filters the stored snapshot.
        // Because the snapshot is dropped, a later filterMessages(1) only refreshes and cannot
        // restore messages that this call left out.
        allMessages = null
        this.messages.clear()
        val filteredMessages = ArrayList<ActionMsgBean>()
        // Type 1 shows every message in the given list as it is.
        if (type == 1) {
            this.messages.addAll(msgBean)
        } else {
            // Type 3 keeps only messages whose action is GIFT; GIFT_CHEST and GIFT_MANY_PEOPLE
            // actions are not kept, although they also show gifts.
            if (type == 3) {
                msgBean.forEach {
                    if (it.action == MsgType.GIFT.value) {
                        filteredMessages.add(it)
                    }
                }
            }
            // Type 2 keeps TEXT_MSG and EMOJI actions. Any type other than 1, 2 or 3 reaches
            // addAll with an empty list, so nothing is shown.
            if (type == 2) {
                msgBean.forEach {
                    if (it.action == MsgType.TEXT_MSG.value || it.action == MsgType.EMOJI.value) {
                        filteredMessages.add(it)
                    }
                }
            }
            this.messages.addAll(filteredMessages)
        }
        notifyDataSetChanged()
    }

    /**
     * The message goes into the snapshot, when one exists, so it survives a later restore. It is
     * also appended to the visible list without being checked against the active filter. Nothing
     * is notified here, so the caller must notify the insert.
     */
    fun addMessage(msgBean: ActionMsgBean) {
        allMessages?.add(msgBean)
        this.messages.add(msgBean)
    }

    /**
     * Same as addMessage for a batch: it appends to both lists, does not apply the filter and does
     * not notify.
     */
    fun addMessages(msgBean: ArrayList<ActionMsgBean>) {
        allMessages?.addAll(msgBean)
        this.messages.addAll(msgBean)
    }

    /**
     * Same live list as getMessages; getItemViewType reads positions through this accessor.
     */
    fun getMessageList(): ArrayList<ActionMsgBean> {
        return messages
    }

    /**
     * 根据类型过滤消息
     * type = 1 过滤消息（全部）
     * type = 2 过滤消息（文字）
     * type = 3 过滤消息（礼物）
     */
    fun filterMessages(type: Int) {
        // Type 1 restores the snapshot, when there is one, and then clears it, so the adapter is
        // back in the unfiltered state. When there is no snapshot the list is already unfiltered
        // and only a refresh happens.
        if (type == 1) {
            allMessages?.let {
                messages.clear()
                messages.addAll(it)
                allMessages = null
            }
            notifyDataSetChanged()
            return
        }
        // The first filtering call copies the visible list into allMessages. Later calls filter
        // that copy, not the narrowed list. For example, with 10 messages of which 3 are gifts,
        // filter 3 shows 3 and keeps 10. Filter 2 then picks from all 10, and filter 1 shows the
        // 10 plus anything added since.
        val source = allMessages ?: ArrayList(messages).also { allMessages = it }
        val filteredMessages = ArrayList<ActionMsgBean>()
        if (type == 3) {
            source.forEach {
                if (it.action == MsgType.GIFT.value) {
                    filteredMessages.add(it)
                }
            }
        }
        if (type == 2) {
            source.forEach {
                if (it.action == MsgType.TEXT_MSG.value || it.action == MsgType.EMOJI.value) {
                    filteredMessages.add(it)
                }
            }
        }
        // The visible list is rebuilt in place. A type other than 2 or 3 leaves it empty but keeps
        // the snapshot, so type 1 can still restore it.
        messages.clear()
        messages.addAll(filteredMessages)
        notifyDataSetChanged()
    }

    /**
     * Inflates one layout for each view type, without attaching it to the parent. bind later finds
     * views by id, so the branch in bind for each type depends on the ids that exist in the layout
     * chosen here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == joinChatType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_join_list,
                parent, false
            )
        } else if (viewType == banUserWordType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == giftType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_gift_list,
                parent, false
            )
        } else if (viewType == manyPeopleGiftType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_gift_list,
                parent, false
            )
        } else if (viewType == noticeType || viewType == clearChatType || viewType == closeChatType || viewType == openChatType) {
            // Notice, clear, close and open rows all share the word-list layout; bind fills its
            // name TextView with the text from buildMessageText.
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == officeMsgType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == emojiType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_normal_list,
                parent, false
            )
        } else if (viewType == roomCollectType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == winningType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == ccmLotteryType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == goldenEggsType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == rewardGiftType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_reward_list,
                parent, false
            )
        } else if (viewType == manyPeopleRewardType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_reward_list,
                parent, false
            )
        } else if (viewType == giftChestType) {
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_word_list,
                parent, false
            )
        } else if (viewType == radioAttentionType || viewType == radioJoinGuardType) {
            // Attention and join-guard prompts share one layout, and bind sets different titles,
            // bodies and button actions for the two.
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_attention_or_guard_list,
                parent, false
            )
        } else {
            // The fallback layout, also used for emoji rows, holds the avatar, name, badges and
            // msg_content_tv that the last branches of bind fill in.
            view = LayoutInflater.from(context).inflate(
                R.layout.chatting_item_normal_list,
                parent, false
            )
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding is done by the holder, which reads the message at this position straight from
        // messages.
        holder.bind(position)
    }
    // 获取剪贴板管理器
    fun getClipboardManager(): ClipboardManager {
        return clipboardManager
    }
    // 实现复制功能的方法
    private fun copyToClipboard(text: String, clipboardManager: ClipboardManager) {
        // Empty text is skipped, so copying an empty message leaves the clipboard as it was.
        // "label" is only the ClipData description, not what gets pasted.
        if (text.isNotEmpty()){
            val clip = ClipData.newPlainText("label", text)
            clip?.let {
                clipboardManager.setPrimaryClip(it)
            }
        }
    }
    // 缩写 4个字，后边加 ...
    private fun abbreviateName(name: String): String {
        // Removes every space first and then cuts to four characters plus "...". For example, "ab
        // cdefg" becomes "abcdefg" and then "abcd...", while "ab c" becomes "abc" with no
        // ellipsis. The span offsets in buildMessageText and bind use the length of this shortened
        // name.
        var name = name
        name = name.replace(" ", "")
        if (name.length > 4) {
            name = name.substring(0, 4) + "..."
        }
        return name
    }

    /**
     * Called with the adapter position captured when a join-guard row was bound.
     */
    interface OnJoinGuardClickListener {
        fun onJoinGuardClick(position: Int)
    }

    private fun replaceImageSpans(spannable: SpannableStringBuilder, urlImageSpan: URLImageSpan
    ) {
        // Replaces every ImageSpan that Html.fromHtml produced with a URLImageSpan that keeps the
        // same range. Spans whose source text holds levelTag get the given level badge span
        // instead of their own drawable. The list of spans is read before the loop, so adding the
        // new spans does not change what is iterated.
        val imageSpans = spannable.getSpans(0, spannable.length, ImageSpan::class.java)
        for (span in imageSpans) {
            val newSpan = URLImageSpan(span.drawable)
            val start = spannable.getSpanStart(span)
            val end = spannable.getSpanEnd(span)
            // The source is the src attribute from the HTML. A span with no source keeps its own
            // drawable, just wrapped in a URLImageSpan.
            if(span.source!=null){
                val flag = span.source!!
                if(flag.contains(levelTag)){
                    // The same span object is set for each tagged range. Spannable moves a span
                    // object that is already attached instead of copying it, so this works for a
                    // single tag, and the join row writes at most one.
                    spannable.setSpan(urlImageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }else{
                    spannable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }else{
                spannable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The old ImageSpan is removed after the new span covers the same range, so each
            // character is drawn once.
            spannable.removeSpan(span)
        }
    }

    private fun buildLevelSpan(wealthLevel: Int, charmLevel: Int): URLImageSpan {
        // 检查缓存中是否已存在财富等级或魅力等级的Bitmap
        var levelBitmap = if (wealthLevel >= charmLevel) {
            // Shows whichever level is higher, with ties going to wealth. For example, wealth 5
            // and charm 7 look up key 7 in the charm cache, while wealth 7 and charm 7 look up key
            // 7 in the wealth cache. The same rule picks the LevelView setter in bind.
            getCachedBitmap(wealthLevel, 0) // 0 表示财富等级
        } else {
            getCachedBitmap(charmLevel, 1) // 1 表示魅力等级
        }

        // 如果缓存中没有相应的Bitmap，创建新的LevelView并缓存它
        if (levelBitmap == null) {
            // A new LevelView is built only on a cache miss, drawn once into a bitmap, and not
            // kept after that.
            val levelView = LevelView(context)

            if (wealthLevel >= charmLevel) {
                levelView.setWealthLevel(wealthLevel)
                levelBitmap = convertViewToBitmap(levelView)
                // The bitmap is stored under the same level and type that the lookup above used,
                // so the next message with that level hits the cache.
                cacheBitmap(wealthLevel, levelBitmap!!, 0) // 缓存财富等级的Bitmap
            } else {
                levelView.setCharmLevel(charmLevel)
                levelBitmap = convertViewToBitmap(levelView)
                cacheBitmap(charmLevel, levelBitmap!!, 1) // 缓存魅力等级的Bitmap
            }
        }

        // 创建并返回URLImageSpan对象
        return URLImageSpan(context, levelBitmap, URLImageSpan.defaultAlignment())
    }

    private fun convertViewToBitmap(view: View): Bitmap? {
        // 测量并布局视图
        view.measure(View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(1073741823, View.MeasureSpec.AT_MOST))
        // A view that is never attached has no size until it is measured and laid out. The large
        // AT_MOST limit lets LevelView take the size it asks for, and the layout call gives it
        // that size before it is drawn into the cache.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // 创建适合视图大小的Bitmap
        view.buildDrawingCache()
        // Returns the view's own drawing-cache bitmap, which is nullable and belongs to this
        // short-lived LevelView.
        return view.drawingCache
    }

    // 从缓存中获取Bitmap
    private fun getCachedBitmap(level: Int, type: Int): Bitmap? {
        // Type 0 reads the wealth map and any other value reads the charm map; null means the
        // level is not cached.
        return if (type == 0) wealthBitmapCache[level] else charmBitmapCache[level]
    }

    // 将Bitmap加入缓存
    private fun cacheBitmap(level: Int, bitmap: Bitmap, type: Int) {
        // Eviction is checked before the insert and only once the map holds more than 10 entries.
        // count is raised before each check, so entries are removed while count is 1 to 5 and the
        // loop stops at 6, which removes 5 entries. A second insert for a level already present
        // just replaces that bitmap.
        if (type == 0) {
            if (wealthBitmapCache.size > MAX_CACHE_SIZE) {
                val iterator = wealthBitmapCache.entries.iterator()
                var count = 0
                while (iterator.hasNext()) {
                    count++
                    if (count > EVICT_COUNT) break
                    iterator.next()
                    iterator.remove()
                }
            }
            wealthBitmapCache[level] = bitmap
        } else {
            if (charmBitmapCache.size > MAX_CACHE_SIZE) {
                val iterator = charmBitmapCache.entries.iterator()
                var count = 0
                while (iterator.hasNext()) {
                    count++
                    if (count > EVICT_COUNT) break
                    iterator.next()
                    iterator.remove()
                }
            }
            charmBitmapCache[level] = bitmap
        }
    }

    private fun buildMessageText(bean: ActionMsgBean): SpannableString {
        // The text is chosen from userAction, not from the action field that getItemViewType used.
        // Both names are shortened through abbreviateName, and toUserName becomes an empty string
        // when the message has no recipient. Each case builds a SpannableString and returns at
        // once.
        val msgBean = bean as MsgBean
        val msg = msgBean.msg!!
        var fromUserName = abbreviateName(msg.getFromUserInfo().getNickname())
        var message = msg.getContent()
        var toUserName = abbreviateName(msg.getToUserInfo()?.getNickname()?:"")
        var spanText: SpannableString
        when (msgBean.userAction) {
            // Only the shortened sender name is shown. It is colored and covered end to end by a
            // WordClickSpan, so tapping it opens the sender's info once the TextView uses
            // LinkMovementMethod.
            MsgType.JOIN_CHAT.value -> {
                message = fromUserName
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#7BCAC6")), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(
                    WordClickSpan(msg.getFromUserInfo()), 0, fromUserName.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                return spanText
            }

            // The server-sent content is shown as it is, in a single color.
            MsgType.BAN_USER_WORD.value -> {
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#E69B03")), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }

            MsgType.GIFT.value -> {
                // giftBean is asserted non-null and its category is parsed with toInt, which
                // throws on a value that is not a number. Category 12 builds the chest sentence;
                // every other category builds a sender-gives-recipient sentence.
                val giftBean = (bean as MsgGiftMsg).giftBean!!
                val category = giftBean.category.toInt()
                if (category == 12) {
                    val giftName = giftBean.giftName
                    val allGiftName = giftBean.name
                    val giftNum = giftBean.giftNum
                    val allText =
                        "$fromUserName 恭喜你为 $toUserName 打开 $giftName 开出 $giftNum" + "个" + "$allGiftName"
                    spanText = SpannableString(allText)
                    val fromTextLength = fromUserName.length
                    val toTextLength = toUserName.length
                    // 6 is the length of the space, four characters and space that follow the
                    // sender name, so openTextLength is where the recipient name starts. For
                    // example, with sender "ab" and recipient "cd", the sender span covers 0..2,
                    // the connector covers 2..8 and the recipient covers 8..10.
                    var giftTextNum = 6
                    val openTextLength = giftTextNum + fromTextLength
                    val giftLength = giftName.length
                    val giftNumLength = giftNum.toString().length
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF5C4C")),
                        0,
                        fromTextLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        fromTextLength,
                        fromTextLength + giftTextNum,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FF5C4C")),
                        openTextLength,
                        openTextLength + toTextLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        openTextLength + giftLength,
                        openTextLength + giftLength + 2,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#7BCAC6")),
                        openTextLength + giftLength + 2,
                        openTextLength + giftLength + 2 + toTextLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        openTextLength + giftLength + 2 + toTextLength,
                        openTextLength + giftLength + toTextLength + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        openTextLength + giftLength + toTextLength + 4,
                        openTextLength + giftLength + toTextLength + 4 + giftNumLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        openTextLength + giftLength + toTextLength + 4 + giftNumLength,
                        openTextLength + giftLength + toTextLength + 4 + giftNumLength + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                        openTextLength + giftLength + toTextLength + 4 + giftNumLength + 1,
                        openTextLength + giftLength + toTextLength + 5 + giftNumLength + allGiftName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    return spanText
                } else {
                    // Layout is sender, space, one character, space, recipient, space, content, so
                    // the connector is 3 characters long. With sender "ab" and recipient "cde",
                    // the spans cover 0..2, 2..5, 5..8 and then the content from 9, because the
                    // space at 8 is skipped.
                    val giftText = "$fromUserName 送 $toUserName $message"
                    spanText = SpannableString(giftText)
                    val fromTextLength = fromUserName.length
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#E69B03")),
                        0,
                        fromTextLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#C2E64E")),
                        fromTextLength,
                        fromTextLength + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#E69B03")),
                        fromTextLength + 3,
                        fromTextLength + 3 + toUserName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        ForegroundColorSpan(Color.parseColor("#C2E64E")),
                        fromTextLength + 3 + toUserName.length + 1,
                        fromTextLength + 3 + toUserName.length + 1 + message.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Both names become clickable with their own UserInfo. The recipient is
                    // asserted non-null, so this branch needs a message that has a recipient.
                    spanText.setSpan(
                        WordClickSpan(msg.getFromUserInfo()), 0, fromTextLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        WordClickSpan(msg.getToUserInfo()!!), fromTextLength + 3,
                        fromTextLength + 3 + toUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    return spanText
                }
            }

            MsgType.NOTICE.value -> {
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            // Clear, open and close notices share one single-color style across the whole text.
            MsgType.CLEAR_CHAT.value,
            MsgType.OPEN_CHAT.value,
            MsgType.CLOSE_CHAT.value -> {
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            MsgType.OFFICE_MSG.value
                -> {
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            // The message text is replaced by the shortened sender name plus fixed text. Only the
            // name part is clickable.
            MsgType.ROOM_COLLECT.value -> {
                message = "$fromUserName 收藏了房间"
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), 0, fromUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FEB7FF")), fromUserName.length, spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(WordClickSpan(msg.getFromUserInfo()), 0, fromUserName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            MsgType.GOLDEN_EGGS_UPGRADE.value -> {
                // The room name and id come from roomInfo through string templates, so a null
                // roomInfo shows the word "null" in both places. The colored span covers exactly
                // that name-and-id prefix, found by building the same prefix string again.
                message = "${msg.roomInfo?.roomName}（ID:${msg.roomInfo?.roomId}）金蛋已变身，变身期间爆率暴涨，还有高价限定礼物拿~快去试试手气吧>"
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#3EC4FF")), 0, "${msg.roomInfo?.roomName}（ID:${msg.roomInfo?.roomId}）".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            MsgType.SPECIAL_MSG.value -> {
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#F5BB21")), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }
            MsgType.RED_PACKET_MSG.value -> {
                // The "(Img)" placeholder is always last, so length minus 5 covers the text before
                // it. The placeholder's own 5 characters are covered by the red-envelope image
                // span.
                message = "我给大家发了一个红包，${(bean as RedPacketMsg).collection?.say_text}(Img)"
                spanText = SpannableString(message)
                spanText.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, message.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spanText.setSpan(URLImageSpan(context, R.drawable.chatting_room_red_envelope_message),
                    message.indexOf("(Img)"), message.indexOf("(Img)") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                return spanText
            }

            else -> {
                // Any other userAction, such as a plain text message, is shown as uncolored
                // content.
                return SpannableString(message)
            }
        }
    }

    interface OnRadioAttentionClickListener {
        fun onAttentionClick(position: Int)
    }

    /**
     * Both listeners are optional; the row buttons check for null before they call them.
     */
    private var radioAttentionClickListener: OnRadioAttentionClickListener? = null
    private var joinGuardClickListener: OnJoinGuardClickListener? = null

    fun setOnRadioAttentionClickListener(onRadioAttentionClickListener: OnRadioAttentionClickListener) {
        radioAttentionClickListener = onRadioAttentionClickListener
    }

    fun setOnJoinGuardClickListener(onJoinGuardClickListener: OnJoinGuardClickListener) {
        joinGuardClickListener = onJoinGuardClickListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * getItemViewType() here is the holder's own type, fixed when it was created, so the
         * branch always matches the inflated layout. Reward gift types have no branch of their own
         * and are bound by the final else branch.
         */
        fun bind(position: Int) {
            val viewType = getItemViewType()
            if (viewType == officeMsgType) {
                // LinkMovementMethod is what routes taps to ClickableSpans inside the text.
                // Without it the WordClickSpans that buildMessageText attaches would never fire.
                val msgContentTV = itemView.findViewById<TextView>(R.id.name)
                msgContentTV.movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name)
                    .setText(buildMessageText(messages[position]))

            }else if (viewType == banUserWordType || viewType == noticeType || viewType == roomCollectType
                || viewType == openChatType || viewType == closeChatType || viewType == clearChatType
            ) {

                val msgContentTV = itemView.findViewById<TextView>(R.id.name)
                msgContentTV.movementMethod = LinkMovementMethod.getInstance()
                itemView.findViewById<TextView>(R.id.name)
                    .setText(buildMessageText(messages[position]))

            } else if (viewType == joinChatType) { //用户加入聊天室
                // The join row is built as HTML so that the tourist, role and level badges can be
                // inline images in front of the name. The level badge is first only a placeholder
                // img tag carrying levelTag.
                val htmlStr = StringBuilder("")
                val msgBean = messages[position] as MsgBean

                // The background is cleared before the seat frame is loaded, so a recycled holder
                // does not keep an older frame behind the new one.
                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadWebpGif(
                    context, msgBean.msg!!.getFromUserInfo().getSeat_frame(),
                    itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadWithAvatarPlaceholder(context, msgBean.msg!!.getFromUserInfo().getAvatar(),
                    itemView.findViewById<CircleImage>(R.id.user_icon_iv))

                // A tourist value of 1 adds the tourist badge; any other value adds nothing.
                if (msgBean.msg!!.getFromUserInfo().is_tourist() == 1) {
                    htmlStr.append("<img src='file:///android_asset/chatting_tourists_flag.png'> ")
                }
                val roleType = msgBean.msg!!.getFromUserInfo().is_manager
                if (roleType == RoleType.type_room_manager.value) {
                    htmlStr.append("<img src='file:///android_asset/chatting_manager_flag.png'> ")
                } else if (roleType == RoleType.type_room_owner.value) {
                    htmlStr.append("<img src='file:///android_asset/chatting_owner_flag.png'> ")
                } else {
                    htmlStr.append("")
                }
                // 添加财富等级标志 字符串临时替代方案，用于回头获取图片标识
                if (Integer.parseInt(msgBean.msg!!.getFromUserInfo()?.getLevel()) > 0) {
                    // The level placeholder is added only when the wealth level parses to more
                    // than 0. A level that is not a number throws from Integer.parseInt.
                    htmlStr.append("<img src='file:///android_asset/${levelTag}> ")
                }

                // The image getter draws the asset badges into tv_content at size 16 and is handed
                // levelTag, so the placeholder source can be told apart from real assets.
                val urlImageParser = GlideImageGeter(
                    context, itemView.findViewById<TextView>(R.id.tv_content),16,  listOf(levelTag))

                val spanned: Spanned =
                    Html.fromHtml(htmlStr.toString(), urlImageParser, null)

                val spannableStringBuilder = SpannableStringBuilder(spanned)
                //添加用户名称
                val userName =
                    "<font color='#FF7ED4'>&nbsp;${TextUtils.htmlEncode(msgBean.msg!!.getFromUserInfo().getNickname())} </font>"
                // The nickname is HTML-encoded, so markup characters in a name show as text, and
                // &nbsp; keeps one space between the badges and the name.
                spannableStringBuilder.append( Html.fromHtml(userName))
                //添加用户欢迎语
                spannableStringBuilder.append(msgBean.msg!!.getContent())

                // The badge span is built from both levels and swapped in for the placeholder
                // image only after the whole text is assembled, because replaceImageSpans walks
                // the ImageSpans in the finished builder.
                val levelSpan = buildLevelSpan(Integer.parseInt(msgBean.msg!!.getFromUserInfo()?.getLevel()),
                    Integer.parseInt(msgBean.msg!!.getFromUserInfo()?.getCharm_level()))
                replaceImageSpans(spannableStringBuilder,levelSpan)
                itemView.findViewById<TextView>(R.id.tv_content).text = spannableStringBuilder

                // On join rows the whole row, not a span, opens the sender's info.
                itemView.setOnClickListener(
                    View.OnClickListener { clickListener.onUserInfoClick(it, msgBean.msg!!.getFromUserInfo()!!) }
                )
                // The welcome button shows only when the sender is not the current user and the
                // current user is the room host or a manager. The text is then limited to the
                // screen width minus 178dp instead of 140dp, to make room for the button.
                if (msgBean.msg!!.getFromUserInfo().uid.toString() != UserInfoManager.getUid() && (AudioRoomManager.isRoomHost() || AudioRoomManager.isRoomManager())) {
                    itemView.findViewById<TextView>(R.id.tv_content).maxWidth =
                        ScreenUtil.getScreenWidth() - DensityUtil.dp2px(178f)
                    itemView.findViewById<ImageView>(R.id.welcome_tv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.welcome_tv).setOnClickListener { }
                }else{
                    itemView.findViewById<TextView>(R.id.tv_content).maxWidth =
                        ScreenUtil.getScreenWidth() - DensityUtil.dp2px(140f)
                    itemView.findViewById<ImageView>(R.id.welcome_tv).visibility = View.GONE
                }
            } else if (viewType == emojiType) {
                // Emoji rows draw the full sender header and then show the emoji result as images
                // inside msg_content_tv.
                val msg = messages[position] as EmojiItemMsg

                // Activity labels show in a one-row horizontal grid only when there are pictures
                // and mystery is 0. In every other case the label list is hidden.
                if (msg.msg!!.getFromUserInfo().getActivity_pic().isNotEmpty() && msg.msg!!.getFromUserInfo().mystery == 0) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter = WordListItemLabelAdapter(msg.msg!!.getFromUserInfo()!!.getActivity_pic()!!)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager =
                        GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }

                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadWebpGif(context, msg.msg!!.getFromUserInfo()!!.getSeat_frame(), itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadImage(context, msg.msg!!.getFromUserInfo()
                    .getAvatar(), itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                itemView.findViewById<TextView>(R.id.user_name_tv).text =
                    abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                // Badge choice matches buildLevelSpan: wealth when it is at least charm, otherwise
                // charm. Both values are parsed with toInt.
                if (msg.msg!!.getFromUserInfo()!!.getLevel()
                        .toInt() >= msg.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                ) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(
                        msg.msg!!.getFromUserInfo()!!.getLevel().toInt()
                    )
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(
                        msg.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                    )
                }

                // A guard value of -1 hides the guard icon. Any other value is passed to
                // setImageLevel, which picks the matching entry of the icon's level drawable.
                if (msg.msg!!.getFromUserInfo()!!.is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(
                        msg.msg!!.getFromUserInfo()!!.is_guard
                    )
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                if (msg.msg!!.getFromUserInfo().is_tourist() == 0) {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                val roleType = msg.msg!!.getFromUserInfo().is_manager
                if (roleType == RoleType.type_room_manager.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_manager_flag)
                } else if (roleType == RoleType.type_room_owner.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                if (TextUtils.isEmpty(msg.msg!!.getFromUserInfo().getMedal())) {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    msg.msg!!.fromUserInfo?.medal?.let { ImgUtil.loadImage(context, it, itemView.findViewById<ImageView>(R.id.iv_medal)) }
                }

                itemView.findViewById<CircleImage>(R.id.user_icon_iv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msg.msg!!.getFromUserInfo()!!)})
                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msg.msg!!.getFromUserInfo()!!)})
                // The badge next to the name shows only when the good-number state is 1 and
                // mystery is 0.
                itemView.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (msg.msg!!.getFromUserInfo().getGood_number_state() == 1 && msg.msg!!.getFromUserInfo().mystery == 0) View.VISIBLE else View.GONE

                val msgContentTV = itemView.findViewById<TextView>(R.id.msg_content_tv)
                msgContentTV.movementMethod = LinkMovementMethod.getInstance()

                // The text is three characters followed by the 5-character "(Img)" placeholder, so
                // the placeholder starts at index 3 and ends at 8.
                val spanText = SpannableString("摇出了(Img)")
                var iconImage: Drawable? = null
                var iconImage2: Drawable? = null
                var iconImage3: Drawable? = null
                // For ids 1, 35, 75 and 77, emoji_result is used directly as an index into an
                // image array from the matching utility class. Any other id except 89 leaves
                // iconImage null.
                when (msg.emojiBean!!.emoji_id) {
                    1 -> {
                        iconImage = context.resources.getDrawable(
                            DiceUtil.getDiceImages()[msg.emojiBean!!.emoji_result]
                        )
                    }
                    35 -> {
                        iconImage = context.resources.getDrawable(
                            SpinUtil.getSpinImages()[msg.emojiBean!!.emoji_result]
                        )
                    }
                    75 -> {
                        iconImage = context.resources.getDrawable(
                            CoinUtil.getCoinImages()[msg.emojiBean!!.emoji_result]
                        )
                    }
                    77 -> {
                        iconImage = context.resources.getDrawable(
                            MicNumberUtil.getNumberImages()[msg.emojiBean!!.emoji_result]
                        )
                    }
                    // The result is read as a three-digit number, and each digit d picks index d-1
                    // from its own array, so each digit has to be 1 to 9. For example, 213 picks
                    // index 1 from the first array, 0 from the second and 2 from the third.
                    89 -> {
                        // 结果为三位数，每一位对应一张图
                        iconImage = context.resources.getDrawable(
                            GameNumberUtil.getFirstNumberImages()[
                                Integer.parseInt(msg.emojiBean!!.emoji_result.toString()[0].toString()) - 1]
                        )
                        iconImage2 = context.resources.getDrawable(
                            GameNumberUtil.getSecondNumberImages()[
                                Integer.parseInt(msg.emojiBean!!.emoji_result.toString()[1].toString()) - 1]
                        )
                        iconImage3 = context.resources.getDrawable(
                            GameNumberUtil.getThirdNumberImages()[
                                Integer.parseInt(msg.emojiBean!!.emoji_result.toString()[2].toString()) - 1]
                        )
                    }
                }

                // Three digit images are sized at 18dp each and share the 5-character placeholder:
                // the first covers characters 0..3 of it, the second 3..4 and the third 4..5,
                // which draws three images side by side.
                if (msg.emojiBean!!.emoji_id == 89) {
                    iconImage?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))
                    iconImage2?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))
                    iconImage3?.setBounds(0, 0, DensityUtil.dp2px(18f), DensityUtil.dp2px(18f))

                    spanText.setSpan(
                        URLImageSpan(iconImage),
                        spanText.indexOf("(Img)"),
                        spanText.indexOf("(Img)") + 3,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        URLImageSpan(iconImage2),
                        spanText.indexOf("(Img)") + 3,
                        spanText.indexOf("(Img)") + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spanText.setSpan(
                        URLImageSpan(iconImage3),
                        spanText.indexOf("(Img)") + 4,
                        spanText.indexOf("(Img)") + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                } else {
                    // Single results get one 34dp image over the whole placeholder.
                    iconImage?.setBounds(0, 0, DensityUtil.dp2px(34f), DensityUtil.dp2px(34f))

                    spanText.setSpan(
                        URLImageSpan(iconImage),
                        spanText.indexOf("(Img)"),
                        spanText.indexOf("(Img)") + 5,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }

                itemView.findViewById<TextView>(R.id.msg_content_tv).text = spanText

            } else if (viewType == giftType) {
                // Gift rows show the two shortened names, the gift image and a count prefixed with
                // "x". Each name view opens its own user's info.
                val msg = messages[position] as MsgGiftMsg
                itemView.findViewById<TextView>(R.id.from_username_tv).text =
                    abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                itemView.findViewById<TextView>(R.id.to_username_tv).text =
                    abbreviateName(msg.msg!!.getToUserInfo()?.getNickname() ?: "")
                ImgUtil.loadImage(context, msg.giftBean.getImg(), itemView.findViewById<ImageView>(R.id.gift_iv))
                itemView.findViewById<TextView>(R.id.gift_num_tv).text =
                    "x${msg.giftBean!!.getGiftNum()}"

                itemView.findViewById<TextView>(R.id.from_username_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msg.msg!!.getFromUserInfo())})
                itemView.findViewById<TextView>(R.id.to_username_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msg.msg!!.getToUserInfo()!!)})
            } else if (viewType == manyPeopleGiftType) {
                // Every recipient nickname is followed by ", ", and the last two characters are
                // cut off. For example, "a" and "b" give "a, b, " and then "a, b". The cut assumes
                // at least one recipient.
                val msg = messages[position] as ManyPGiftMsg
                var toUsersName = ""
                msg.msg!!.getToUsers()!!.forEach {
                    toUsersName += "${it.getNickname()}, "
                }

                itemView.findViewById<TextView>(R.id.from_username_tv).text =
                    abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                itemView.findViewById<TextView>(R.id.to_username_tv).text =
                    toUsersName.substring(0, toUsersName.length - 2)
                ImgUtil.loadImage(context, msg.giftBean!!.getImg(), itemView.findViewById<ImageView>(R.id.gift_iv))
                itemView.findViewById<TextView>(R.id.gift_num_tv).text =
                    "x${msg.giftBean!!.getGiftNum()}"

                itemView.findViewById<TextView>(R.id.from_username_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msg.msg!!.getFromUserInfo())})
            } else if (viewType == giftChestType) {
                // Chest rows build colored HTML with the encoded names, then add click spans by
                // finding the shortened names in the rendered text.
                val msg = messages[position] as MsgGiftMsg
                val msgContentTV = itemView.findViewById<TextView>(R.id.name)
                msgContentTV.movementMethod = LinkMovementMethod.getInstance()

                val fromName = abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                itemView.findViewById<TextView>(R.id.name).setText(
                    Html.fromHtml(
                        "<font color='#FF5C4C'>${TextUtils.htmlEncode(fromName)}</font>" +
                                "<font color='#ffffff'> 恭喜你为 </font>" + "<font color='#FF5C4C'>${
                                    TextUtils.htmlEncode(abbreviateName(msg.msg!!.getToUserInfo()?.getNickname() ?: ""))
                                }</font>" +
                                "<font color='#ffffff'> 打开 </font>" + "<font color='#FF5C4C'>${
                                    TextUtils.htmlEncode(msg.giftBean!!.getName())
                                }</font>" +
                                "<font color='#ffffff'> 开出 </font>" + "<font color='#FF5C4C'>${
                                    msg.giftBean!!.getGiftNum()
                                }" + "个" + "${TextUtils.htmlEncode(msg.giftBean!!.getGiftName())}</font>"
                    )
                )

                // The rendered text is copied into a SpannableString so that click spans can be
                // added on top of the color spans from the HTML.
                val spanText = SpannableString(itemView.findViewById<TextView>(R.id.name).text)
                val formUserNameStringStart = spanText.indexOf(fromName)
                val toUserNameStringStart = msg.msg!!.getToUserInfo()?.let {
                    spanText.indexOf(abbreviateName(it.getNickname()))
                } ?: -1
                // Click spans are added, and the text is replaced, only when both names are found.
                // Otherwise the colored text from the HTML stays without click spans.
                if (formUserNameStringStart >= 0 && toUserNameStringStart >= 0) {
                    spanText.setSpan(
                        WordClickSpan(msg.msg!!.getFromUserInfo()),
                        formUserNameStringStart, formUserNameStringStart + fromName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spanText.setSpan(
                        WordClickSpan(msg.msg!!.getToUserInfo()!!),
                        toUserNameStringStart, toUserNameStringStart + abbreviateName(
                            msg.msg!!.getToUserInfo()!!.getNickname()
                        ).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    itemView.findViewById<TextView>(R.id.name).text = spanText
                }

            } else if (viewType == ccmLotteryType) {
                // The text is set only when data is present and its nickname is not empty. The
                // nickname is shortened and encoded, and the coin count comes after it.
                val ccmLotteryBean = messages[position] as CCMLotteryMsgBean
                if (ccmLotteryBean.data != null && !TextUtils.isEmpty(ccmLotteryBean.data?.nickname)) {
                    itemView.findViewById<TextView>(R.id.name).setText(
                        Html.fromHtml(
                            "<font color='#664CFF'>${
                                TextUtils.htmlEncode(abbreviateName(ccmLotteryBean.data?.nickname!!))
                            }</font>" + "<font color='#ffffff'> 在小鼠赛跑中 </font><font color='#664CFF'>获得${ccmLotteryBean.data?.coin}个碎片</font>"
                        )
                    )
                    itemView.setOnClickListener { }
                }
            } else if (viewType == winningType) {
                // Winning rows describe a gift from a lucky draw, with the gift image inline at
                // the "(Img)" placeholder.
                val msg = messages[position] as MsgGiftMsg
                val msgContentTV = itemView.findViewById<TextView>(R.id.name)
                msgContentTV.movementMethod = LinkMovementMethod.getInstance()
                val allMsg: String
                // Three text forms: a chat id that differs from the big group id gives the short
                // form. A big-group message from the current room also gives the short form. A
                // big-group message from another room gives a longer form with extra text before
                // and after.
                allMsg = if (msg.msg!!.getChatId() != EnvironmentConfig.getInstance().imDevelopBean.imBigGroupID) {
                    "${abbreviateName(msg.msg!!.getFromUserInfo().getNickname())} " +
                            "在 天天幸运瓶中获得" + "(Img)" + " x${msg.giftBean?.getGiftNum()}"
                } else {
                    val msgRoom = msg.msg!!.getRoomId()
                    if (msgRoom == AudioRoomManager.getRoomSession()?.roomId) {
                        "${abbreviateName(msg.msg!!.getFromUserInfo().getNickname())} " + "在 天天幸运瓶中获得" + "(Img)" + " x${msg.giftBean?.getGiftNum()}"
                    } else {
                        "666666，${abbreviateName(msg.msg!!.getFromUserInfo().getNickname())} " +
                                "在 天天幸运瓶中获得" + "(Img)" +
                                " x${msg.giftBean?.getGiftNum()}，真是羡煞旁人~"
                    }
                }
                // The whole text is colored first. The next span then gives the first occurrence
                // of the character after the name its own color, on top of that base color.
                val spanText = SpannableString(allMsg)
                spanText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFEC6A")),
                    0,
                    spanText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spanText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    spanText.indexOf("在"),
                    spanText.indexOf("在") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 当前房间的中奖消息，用户名才可点击
                if (msg.msg!!.getChatId() == AudioRoomManager.getRoomSession()?.roomId ||
                    msg.msg!!.getRoomId() == AudioRoomManager.getRoomSession()?.roomId) {
                    // The sender name is clickable only when the chat id or room id matches the
                    // current room session. Both bounds come from the first occurrence of the
                    // shortened name.
                    spanText.setSpan(
                        WordClickSpan(msg.msg!!.getFromUserInfo()),
                        allMsg.indexOf(
                            abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                        ),
                        spanText.indexOf(
                            abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                        ) + abbreviateName(msg.msg!!.getFromUserInfo().getNickname()).length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // URLImageParser loads the gift image into a drawable for the name TextView with a
                // 30dp size, and the image span covers the 5 placeholder characters.
                val drawable: Drawable = URLImageParser(
                    itemView.findViewById<TextView>(R.id.name),
                    context, DensityUtil.dp2px(30f)
                ).loadImage(msg.giftBean!!.getImg())
                spanText.setSpan(
                    URLImageSpan(drawable), allMsg.indexOf("(Img)"),
                    allMsg.indexOf("(Img)") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )


                // Everything after the sender name, image included, is one more click span that
                // reports the message's chat id through onRoomMsg. It also removes the underline,
                // as WordClickSpan does.
                spanText.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            clickListener.onRoomMsg(MsgType.WINNING_MSG, msg.msg!!.getChatId())
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                        }
                    },
                    spanText.indexOf(
                        abbreviateName(msg.msg!!.getFromUserInfo().getNickname())
                    ) + abbreviateName(msg.msg!!.getFromUserInfo().getNickname()).length,
                    spanText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                itemView.findViewById<TextView>(R.id.name).text = spanText
                itemView.setOnClickListener { }
            } else if (viewType == radioJoinGuardType || viewType == radioAttentionType) {
                // Attention and guard prompts share a header with the other rows, then set a
                // title, body and button that depend on the holder type.
                val msgBean = messages[position] as MsgBean

                // Unlike the emoji and default rows, labels here do not depend on mystery, and
                // neither does the good-number badge below.
                if (msgBean.msg!!.getFromUserInfo().getActivity_pic().isNotEmpty()) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager =
                        GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter =
                        WordListItemLabelAdapter(msgBean.msg!!.getFromUserInfo().getActivity_pic())
                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }

                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadWebpGif(
                    context, msgBean.msg!!.getFromUserInfo().getSeat_frame(),
                    itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadImage(context, msgBean.msg!!.getFromUserInfo().getAvatar(),
                    itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                itemView.findViewById<TextView>(R.id.user_name_tv).text =
                    msgBean.msg!!.getFromUserInfo().getNickname()

                if (msgBean.msg!!.getFromUserInfo().is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(
                        msgBean.msg!!.getFromUserInfo().is_guard
                    )
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                if (msgBean.msg!!.getFromUserInfo()!!.getLevel()
                        .toInt() >= msgBean.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                ) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(
                        msgBean.msg!!.getFromUserInfo()!!.getLevel().toInt()
                    )
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(
                        msgBean.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                    )
                }
                val roleType = msgBean.msg!!.getFromUserInfo().is_manager
                if (roleType == RoleType.type_room_manager.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_manager_flag)
                } else if (roleType == RoleType.type_room_owner.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (msgBean.msg!!.getFromUserInfo().getGood_number_state() == 1) View.VISIBLE else View.GONE
                itemView.findViewById<CircleImage>(R.id.user_icon_iv)
                    .setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msgBean.msg!!.getFromUserInfo())
                    })
                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msgBean.msg!!.getFromUserInfo())})
                // The holder type separates the two prompts that share this layout.
                if (getItemViewType() == radioAttentionType) {
                    itemView.findViewById<TextView>(R.id.guard_title_tv).text = "关注一下"
                    itemView.findViewById<TextView>(R.id.guard_content_tv).text =
                        "谢谢你收听了我这么久\n记得点一下关注哦"
                    itemView.findViewById<TextView>(R.id.operate_tv).text = "关注"
                    itemView.findViewById<TextView>(R.id.operate_tv).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                // The position passed is the one captured when this row was bound,
                                // not one read again at click time.
                                if (radioAttentionClickListener != null) {
                                    radioAttentionClickListener!!.onAttentionClick(position)
                                }
                            }
                        }
                    )
                } else {
                    itemView.findViewById<TextView>(R.id.guard_title_tv).text = "守护团"
                    itemView.findViewById<TextView>(R.id.guard_content_tv).text =
                        "谢谢你的关注\n喜欢我就加入我的守护团吧"
                    itemView.findViewById<TextView>(R.id.operate_tv).text = "加入守护团"
                    itemView.findViewById<TextView>(R.id.operate_tv).setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(p0: View) {
                                if (joinGuardClickListener != null) {
                                    joinGuardClickListener!!.onJoinGuardClick(position)
                                }
                            }
                        }
                    )
                }

            } else {
                // Default rows hold plain and special messages, plus reward gifts, which have no
                // branch above. The header mirrors the emoji branch, and the body comes from
                // buildMessageText.
                val msgBean = messages[position] as MsgBean

                if (msgBean.msg!!.getFromUserInfo().getActivity_pic()
                        .isNotEmpty() && msgBean.msg!!.getFromUserInfo().mystery == 0) {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.label_rv).layoutManager =
                        GridLayoutManager(itemView.context, 1, GridLayoutManager.HORIZONTAL, false)
                    itemView.findViewById<RecyclerView>(R.id.label_rv).adapter =
                        WordListItemLabelAdapter(msgBean.msg!!.getFromUserInfo().getActivity_pic())
                } else {
                    itemView.findViewById<RecyclerView>(R.id.label_rv).visibility = View.GONE
                }

                // The medal is hidden when its text is empty and loaded otherwise.
                if (TextUtils.isEmpty(msgBean.msg!!.getFromUserInfo().getMedal())){
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.GONE
                }else{
                    itemView.findViewById<ImageView>(R.id.iv_medal).visibility = View.VISIBLE
                    msgBean.msg!!.getFromUserInfo().medal?.let { ImgUtil.loadImage(context, it, itemView.findViewById<ImageView>(R.id.iv_medal)) }
                }

                itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv)
                    .setBackgroundResource(0)
                ImgUtil.loadWebpGif(
                    context, msgBean.msg!!.getFromUserInfo().getSeat_frame(),
                    itemView.findViewById<SimpleDraweeView>(R.id.user_seat_iv), Int.MAX_VALUE)
                ImgUtil.loadWithAvatarPlaceholder(context, msgBean.msg!!.getFromUserInfo().getAvatar(),
                    itemView.findViewById<CircleImage>(R.id.user_icon_iv))
                itemView.findViewById<TextView>(R.id.user_name_tv).text =
                    msgBean.msg!!.getFromUserInfo().getNickname()

                if (msgBean.msg!!.getFromUserInfo().is_guard != -1) {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).setImageLevel(
                        msgBean.msg!!.getFromUserInfo().is_guard
                    )
                } else {
                    itemView.findViewById<ImageView>(R.id.guard_level_iv).visibility = View.GONE
                }
                //收到消息的UI显示
                val msgContentTV = itemView.findViewById<TextView>(R.id.msg_content_tv)
                // LinkMovementMethod is not set on this view here, so click spans in this text
                // rely on whatever the layout already sets.
                msgContentTV.text = buildMessageText(msgBean)
                if (msgBean.msg!!.getFromUserInfo()!!.getLevel()
                        .toInt() >= msgBean.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                ) {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setWealthLevel(
                        msgBean.msg!!.getFromUserInfo()!!.getLevel().toInt()
                    )
                } else {
                    itemView.findViewById<LevelView>(R.id.wealth_level_iv).setCharmLevel(
                        msgBean.msg!!.getFromUserInfo()!!.getCharm_level().toInt()
                    )
                }

                if (msgBean.msg!!.getFromUserInfo().is_tourist() == 0) {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(R.id.tourists_iv).visibility = View.VISIBLE
                }
                val roleType = msgBean.msg!!.getFromUserInfo().is_manager
                if (roleType == RoleType.type_room_manager.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_manager_flag)
                } else if (roleType == RoleType.type_room_owner.value) {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.role_iv)
                        .setImageResource(R.drawable.chatting_owner_flag)
                } else {
                    itemView.findViewById<ImageView>(R.id.role_iv).visibility = View.GONE
                }
                itemView.findViewById<ImageView>(R.id.liang_iv).visibility =
                    if (msgBean.msg!!.getFromUserInfo().getGood_number_state() == 1 && msgBean.msg!!.getFromUserInfo().mystery == 0) View.VISIBLE else View.GONE

                itemView.findViewById<CircleImage>(R.id.user_icon_iv)
                    .setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msgBean.msg!!.getFromUserInfo())
                    })

                itemView.findViewById<TextView>(R.id.user_name_tv).setOnClickListener(View.OnClickListener {
                        clickListener.onUserInfoClick(it, msgBean.msg!!.getFromUserInfo())})

                // A long press copies the raw content, not the styled text, and shows a toast. It
                // returns false, so the event is not marked as consumed.
                itemView.findViewById<TextView>(R.id.msg_content_tv).setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View): Boolean {
                        val message = msgBean.msg!!.getContent()
                        copyToClipboard(message, getClipboardManager())
                        ToastUtil.show(context, "已复制到剪切板")
                        return false
                    }
                })

            }
        }
    }

    /**
     * Links one run of text to a user. A tap goes to the adapter's clickListener with the UserInfo
     * captured when the span was made, so the span keeps pointing to that user even after its row
     * is reused.
     */
    inner class WordClickSpan(bean: UserInfo) : ClickableSpan() {

        private val userInfo: UserInfo = bean

        override fun onClick(widget: View) {
            clickListener.onUserInfoClick(widget, userInfo)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the underline is turned off; the color comes from the ForegroundColorSpan under
            // the same range.
            ds.isUnderlineText = false
        }

    }

}
