/*
 * Offers the seat actions for one seat, and is built through newInstance, which sets that seat's
 * UserInfo before the menu shows. init labels the lock and ban rows from the seat's state. It then
 * binds the four action rows in list order, so each row's position sets the code it reports.
 */
package com.quararen.living.dialog

import android.widget.TextView
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.quararen.base.been.UserInfo
import com.quararen.living.R

/**
 * The host/manager menu of an empty seat: 1 lock or unlock it, 2 ban or free its mic, 3 take it,
 * 4 clear its charm. The chosen code goes to the listener, then the menu closes.
 */
class MicOperateDialog : BaseDialogFragment() {

    interface OnMicOperateClickListener {
        fun onOperate(code: Int)
    }

    private var listener: OnMicOperateClickListener? = null
    private lateinit var userInfo: UserInfo

    init {
        applyGravityStyle(GravityEnum.Bottom)
    }

    fun setOnMicOperateClickListener(listener: OnMicOperateClickListener): MicOperateDialog {
        this.listener = listener
        return this
    }

    override fun getViewLayoutId() = R.layout.chatting_dialog_mic_operate

    override fun init() {
        // The seat is not kept in arguments, so a menu made without newInstance, or recreated by
        // the system, has no seat and closes at once.
        if (!::userInfo.isInitialized) {
            dismiss()
            return
        }
        val view = requireView()
        // uid -1 marks a locked seat and status 2 a banned mic, so each row offers the reverse of
        // the current state.
        view.findViewById<TextView>(R.id.lock_tv).text = if (userInfo.uid == -1) "解锁麦位" else "锁定麦位"
        view.findViewById<TextView>(R.id.ban_tv).text = if (userInfo.status == 2) "解除禁麦" else "禁麦"
        // The code is i + 1: lock_tv 1, ban_tv 2, up_tv 3, clear_tv 4; reordering this list
        // changes the codes the listener sees.
        listOf(R.id.lock_tv, R.id.ban_tv, R.id.up_tv, R.id.clear_tv).forEachIndexed { i, id ->
            view.findViewById<TextView>(id).setOnClickListener {
                listener?.onOperate(i + 1)
                dismiss()
            }
        }
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
    }

    companion object {
        fun newInstance(userInfo: UserInfo) = MicOperateDialog().also { it.userInfo = userInfo }
    }
}
