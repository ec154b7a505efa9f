/*
 * Runs a local-only chat screen: typed messages are appended to an in-memory list and shown
 * through FakeChatAdapter, and nothing is sent anywhere. setViewData wires everything once the
 * view exists: the topic from the arguments, a header stamped with the entry time, the back and
 * report buttons, and two send paths (the send button and the keyboard's send action) with
 * identical logic. The input area toggles between an emoji picker and the soft keyboard, swapping
 * which icons and the send button are visible.
 */
package com.galmeto

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quararen.toast.ToastUtil
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.utils.Utility
import com.galmeto.emoji.EmotionHelper
import com.galmeto.emoji.EmotionPickerFragment

import java.text.SimpleDateFormat
import java.util.Date

class FakeChatFragment : SimpleBaseFragment() {

    private lateinit var fakeChatAdapter: FakeChatAdapter
    /**
     * Backs the adapter and is filled only by the two send paths; it lives in memory and is
     * rebuilt empty on each setViewData.
     */
    private lateinit var chatInfoList: ArrayList<String>

    private var enterTimeView: TextView? = null

    companion object {
        /**
         * The chat name is stored under the "fragmentData" key, which setViewData reads back as
         * the room topic.
         */
        fun newInstance(chatname: String) : FakeChatFragment{
            val fragment =
                FakeChatFragment()
            val bundle = Bundle()
            bundle.putString("fragmentData", chatname)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_fake_chat_room
    }

    override fun initView(rootView: View?) {
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null){
            requireView().findViewById<TextView>(R.id.tv_room_topic).text = args.getString("fragmentData")
        }

        chatInfoList = arrayListOf()
        fakeChatAdapter = FakeChatAdapter()
        val linearLayoutManager =  LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.rv_party_room_list).adapter = fakeChatAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_party_room_list).layoutManager = linearLayoutManager
        // The header takes adapter position 0, ahead of every message, and shows when the screen
        // was set up, not when messages arrive.
        val header: View = mInflater.inflate(R.layout.fake_chat_header, null, false)
        enterTimeView = header.findViewById<TextView>(R.id.tv_enter_time)
        enterTimeView!!.text =  SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()).toString()
        fakeChatAdapter.addHeaderView(header)

        requireView().findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            requireActivity().finish()
        }

        requireView().findViewById<ImageView>(R.id.chat_btn_report).setOnClickListener{
            FakeReportDialog()
                .show(supportFM)
        }

        requireView().findViewById<TextView>(R.id.tv_send).setOnClickListener {
            val input = requireView().findViewById<EditText>(R.id.send_msg).text.toString()
            // Input is trimmed both before the check and before storing, so whitespace-only text
            // gets a toast and leading or trailing spaces are dropped.
            if (!TextUtils.isEmpty(input.trim())) {

                chatInfoList.add(requireView().findViewById<EditText>(R.id.send_msg).text.toString().trim())
                fakeChatAdapter.setNewData(chatInfoList)
                // With the single header at position 0, the message at list index size-1 sits at
                // adapter position size; for example, the first message has index 0 and position
                // 1.
                fakeChatAdapter.notifyItemInserted(chatInfoList.size)
                requireView().findViewById<RecyclerView>(R.id.rv_party_room_list)
                    .scrollToPosition(fakeChatAdapter.itemCount - 1)
                requireView().findViewById<EditText>(R.id.send_msg).text.clear()
            } else {
                ToastUtil.show(context, "请输入内容")
            }

        }

        // Repeats the send button's steps, so the two must be kept in step by hand; tv_send is
        // hidden in keyboard mode, which leaves this IME send action as the way to send there.
        // Returning true marks the send action handled, and any other action returns false.
        requireView().findViewById<EditText>(R.id.send_msg).setOnEditorActionListener(TextView.OnEditorActionListener {  _ , actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND){
                val input = requireView().findViewById<EditText>(R.id.send_msg).text.toString()
                if (!TextUtils.isEmpty(input.trim())) {

                    chatInfoList.add(requireView().findViewById<EditText>(R.id.send_msg).text.toString().trim())
                    fakeChatAdapter.setNewData(chatInfoList)
                    fakeChatAdapter.notifyItemInserted(chatInfoList.size)
                    requireView().findViewById<RecyclerView>(R.id.rv_party_room_list)
                        .scrollToPosition(fakeChatAdapter.itemCount - 1)
                    requireView().findViewById<EditText>(R.id.send_msg).text.clear()
                } else {
                    ToastUtil.show(context, "请输入内容")
                }

                return@OnEditorActionListener true
            }
            false
        })

        // Focus goes to the input at setup, and tapping it switches from emoji mode back to
        // keyboard mode.
        requireView().findViewById<EditText>(R.id.send_msg).requestFocus()
        requireView().findViewById<EditText>(R.id.send_msg).setOnClickListener {
            Log.d("fakechat", "send_msg onClick")
            showKeyboardPanel()
        }
        requireView().findViewById<ImageView>(R.id.iv_emoji).setOnClickListener {
            showEmojiPanel()
        }

        requireView().findViewById<ImageView>(R.id.iv_keyboard).setOnClickListener {
            showKeyboardPanel()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initializes the shared EmotionHelper instance, which the adapter uses to parse each
        // message.
        EmotionHelper.getInstance().init()

    }

    override fun initData(argments: Bundle?) {

    }

    private var emotionPicker: EmotionPickerFragment? = null
    private fun showEmojiPanel() {
        // The picker is created and added to fl_emoji only on the first call; later calls just
        // make the container visible again.
        if (emotionPicker == null) {
            emotionPicker = EmotionPickerFragment.newInstance("经典")
            emotionPicker!!.bindEditText(
                requireView().findViewById<EditText>(R.id.send_msg)
            )
            supportFM.beginTransaction()
                .add(
                    R.id.fl_emoji,
                    emotionPicker!!
                ).commit()

        }
        requireView().findViewById<FrameLayout>(R.id.fl_emoji).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_keyboard).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_send).visibility = View.VISIBLE
        // Emoji mode shows the send button and keyboard icon and hides the soft keyboard;
        // showKeyboardPanel reverses each of these changes.
        Utility.hideInputMethod(
            requireContext(), requireView().findViewById<EditText>(R.id.send_msg))
    }
    /**
     * Leaves the emoji fragment attached and only hides its container, so a later showEmojiPanel
     * reuses it.
     */
    private fun showKeyboardPanel() {
        requireView().findViewById<FrameLayout>(R.id.fl_emoji).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_emoji).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_keyboard).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_send).visibility = View.GONE
        Utility.openKeybord(requireView().findViewById<EditText>(R.id.send_msg), requireContext())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
