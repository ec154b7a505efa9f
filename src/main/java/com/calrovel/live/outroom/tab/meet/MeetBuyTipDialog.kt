/*
 * Shows a centered confirmation dialog with buy and cancel buttons and a checkbox. A tap on either
 * button passes the checkbox state to the registered Listener's matching callback, then dismisses
 * the dialog. If no listener was set, taps only dismiss it.
 */
package com.calrovel.live.outroom.tab.meet

import android.widget.CheckBox
import android.widget.TextView

import com.calrovel.live.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class MeetBuyTipDialog: BaseDialogFragment() {

    private var listener: Listener? = null

    init {
        applyGravityStyle(GravityEnum.Center)
    }

    override fun init() {
        requireView().findViewById<TextView>(R.id.tv_buy).setOnClickListener {
            // The checkbox is read at tap time, so both callbacks report whatever state the user
            // left it in when the dialog closed.
            val isCheck = this.requireView().findViewById<CheckBox>(R.id.check_noTip).isChecked
            listener?.onBuy(isCheck)
            this.dismiss()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val isCheck = this.requireView().findViewById<CheckBox>(R.id.check_noTip).isChecked
            listener?.onCancel(isCheck)
            this.dismiss()
        }
    }

    interface Listener {
        fun onBuy(noTip: Boolean)
        fun onCancel(noTip: Boolean)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_meet_buy_tip
    }

}
